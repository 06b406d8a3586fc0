/*
 * Implements the abstract database. It creates the SQLite schema for the six business tables,
 * wires the open helper and invalidation tracker, and lazily creates one instance of each DAO
 * implementation. The open helper runs createAllTables only for a new file. onOpen then stores the
 * database and starts change tracking, which lets the DAOs' Flowable queries re-emit after writes.
 * clearAllTables empties all six tables in one transaction. The DAO getters use this object as
 * their lock, and each DAO is built at most once.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.CollectionDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.CollectionDao_Impl;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.ListNumDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.ListNumDao_Impl;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.MKQuestionDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.MKQuestionDao_Impl;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.NotesDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.NotesDao_Impl;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.PBRecordsDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.PBRecordsDao_Impl;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.RecordsDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.RecordsDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BusinessDatabase_Impl extends BusinessDatabase {
  // Volatile DAO caches that the getters below read without a lock on the fast path; each stays
  // null until first requested.
  private volatile ListNumDao _listNumDao;

  private volatile RecordsDao _recordsDao;

  private volatile PBRecordsDao _pBRecordsDao;

  private volatile MKQuestionDao _mKQuestionDao;

  private volatile CollectionDao _collectionDao;

  private volatile NotesDao _notesDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 1. The two trailing strings are the identity hash that
    // RoomOpenHelper checks against the one stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All counter columns of listnum, plus userId and studyType, are NOT NULL, so inserts must
        // supply them; only typeCode may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `listnum` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `typeCode` TEXT, `readyNum` INTEGER NOT NULL, `errorNum` INTEGER NOT NULL, `noteNum` INTEGER NOT NULL, `collectNum` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `studyType` INTEGER NOT NULL, `pbErrorNum` INTEGER NOT NULL)");
        // records and pbrecords have an identical column layout, so the same field mapping fits
        // both.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `questionId` INTEGER, `qsType` INTEGER NOT NULL, `isRight` INTEGER NOT NULL, `userAnswer` TEXT, `itemCode` TEXT, `typeCode` TEXT, `rawAddTime` TEXT, `studyType` INTEGER NOT NULL, `mkFlag` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pbrecords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `userId` INTEGER, `questionId` INTEGER, `qsType` INTEGER NOT NULL, `isRight` INTEGER NOT NULL, `userAnswer` TEXT, `itemCode` TEXT, `typeCode` TEXT, `rawAddTime` TEXT, `studyType` INTEGER NOT NULL, `mkFlag` TEXT)");
        // collection and notes use snake_case column names, unlike the camelCase columns of the
        // other tables, and DAO queries on them must use these exact names.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `question_id` INTEGER, `chapter_code` TEXT, `qs_type` INTEGER NOT NULL, `raw_add_time` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user_id` INTEGER, `question_id` INTEGER, `chapter_code` TEXT, `content` TEXT, `raw_add_time` TEXT)");
        // Every mkquestion column except id is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mkquestion` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `typeCode` TEXT NOT NULL, `itemCode` TEXT NOT NULL, `itemName` TEXT NOT NULL, `mkType` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `isSubmit` INTEGER NOT NULL, `isAll` INTEGER NOT NULL, `idx` INTEGER NOT NULL, `addTime` TEXT NOT NULL, `questionIds` TEXT NOT NULL, `errorQuestionIds` TEXT NOT NULL, `yTime` INTEGER NOT NULL, `alreadyNum` INTEGER NOT NULL, `totalNum` INTEGER NOT NULL, `rightNum` INTEGER NOT NULL, `flag` TEXT NOT NULL, `allJson` TEXT NOT NULL, `errorJson` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema's identity hash. The same string is passed to the helper below,
        // so a file created here matches its own hash on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '29d2c9226d1743628142181b6f3e06ee')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Removes the six tables and leaves room_master_table, then tells each registered callback
        // that a destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `listnum`");
        _db.execSQL("DROP TABLE IF EXISTS `records`");
        _db.execSQL("DROP TABLE IF EXISTS `pbrecords`");
        _db.execSQL("DROP TABLE IF EXISTS `collection`");
        _db.execSQL("DROP TABLE IF EXISTS `notes`");
        _db.execSQL("DROP TABLE IF EXISTS `mkquestion`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Called once, when the file is first created and the tables exist, so callbacks can seed
        // the empty tables.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored and the invalidation tracker started before the callbacks
        // run, so any query a callback issues finds a ready database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid without inspecting the tables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "29d2c9226d1743628142181b6f3e06ee", "29d2c9226d1743628142181b6f3e06ee");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration opens the actual file named by
    // configuration.name.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These six names are the tables the tracker watches. A Flowable registered for "collection"
    // or "mkquestion" re-runs when a committed write touches that table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "listnum","records","pbrecords","collection","notes","mkquestion");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because deleting and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All six deletes commit together. If one fails, endTransaction rolls back and no table is
      // emptied.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `listnum`");
      _db.execSQL("DELETE FROM `records`");
      _db.execSQL("DELETE FROM `pbrecords`");
      _db.execSQL("DELETE FROM `collection`");
      _db.execSQL("DELETE FROM `notes`");
      _db.execSQL("DELETE FROM `mkquestion`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even on failure. VACUUM is skipped while a transaction is
      // still open, because SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Every DAO here reports an empty converter list, so no type converters are registered.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ListNumDao.class, ListNumDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RecordsDao.class, RecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PBRecordsDao.class, PBRecordsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MKQuestionDao.class, MKQuestionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CollectionDao.class, CollectionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NotesDao.class, NotesDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public ListNumDao getListNumDao() {
    // The first call builds the DAO under the database lock; later calls return the cached
    // instance without locking.
    if (_listNumDao != null) {
      return _listNumDao;
    } else {
      synchronized(this) {
        if(_listNumDao == null) {
          // The second null check inside the lock stops two threads that both missed the cache
          // from building two DAO instances.
          _listNumDao = new ListNumDao_Impl(this);
        }
        return _listNumDao;
      }
    }
  }

  @Override
  public RecordsDao getRecordsDao() {
    if (_recordsDao != null) {
      return _recordsDao;
    } else {
      synchronized(this) {
        if(_recordsDao == null) {
          _recordsDao = new RecordsDao_Impl(this);
        }
        return _recordsDao;
      }
    }
  }

  @Override
  public PBRecordsDao getPBRecordsDao() {
    if (_pBRecordsDao != null) {
      return _pBRecordsDao;
    } else {
      synchronized(this) {
        if(_pBRecordsDao == null) {
          _pBRecordsDao = new PBRecordsDao_Impl(this);
        }
        return _pBRecordsDao;
      }
    }
  }

  @Override
  public MKQuestionDao getMKQuestionDao() {
    if (_mKQuestionDao != null) {
      return _mKQuestionDao;
    } else {
      synchronized(this) {
        if(_mKQuestionDao == null) {
          _mKQuestionDao = new MKQuestionDao_Impl(this);
        }
        return _mKQuestionDao;
      }
    }
  }

  @Override
  public CollectionDao getCollectionDao() {
    if (_collectionDao != null) {
      return _collectionDao;
    } else {
      synchronized(this) {
        if(_collectionDao == null) {
          _collectionDao = new CollectionDao_Impl(this);
        }
        return _collectionDao;
      }
    }
  }

  @Override
  public NotesDao getNotesDao() {
    if (_notesDao != null) {
      return _notesDao;
    } else {
      synchronized(this) {
        if(_notesDao == null) {
          _notesDao = new NotesDao_Impl(this);
        }
        return _notesDao;
      }
    }
  }
}
