/*
 * Implements the collection DAO over the collection table. It inserts a row, deletes rows by user
 * and question, fetches one row as a Single and observes a chapter's rows as a Flowable. Writes
 * run inside a transaction, and only when the returned Completable is subscribed. The entity's
 * itemCode is stored in the chapter_code column. Reads bind ids as strings against the INTEGER id
 * columns.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CollectionDao_Impl implements CollectionDao {
  private final RoomDatabase __db;

  // Shared by every addCollection call on this DAO.
  private final EntityInsertionAdapter<Collection> __insertionAdapterOfCollection;

  private final EntityDeletionOrUpdateAdapter<Collection> __deletionAdapterOfCollection;

  public CollectionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCollection = new EntityInsertionAdapter<Collection>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement, and that failure reaches the
        // caller as the Completable's error.
        return "INSERT OR ABORT INTO `collection` (`id`,`user_id`,`question_id`,`chapter_code`,`qs_type`,`raw_add_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collection value) {
        // A null id binds NULL, so the AUTOINCREMENT key assigns the next id; a set id is stored
        // as given.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.userId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.userId);
        }
        if (value.questionId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.questionId);
        }
        if (value.itemCode == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.itemCode);
        }
        // qsType is a primitive and its column is NOT NULL, so it is bound without a null check.
        stmt.bindLong(5, value.qsType);
        if (value.rawAddTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rawAddTime);
        }
      }
    };
    // 收藏时插入的对象没有id（addCollection 返回 Completable），所以按用户和题目删除
    this.__deletionAdapterOfCollection = new EntityDeletionOrUpdateAdapter<Collection>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `collection` WHERE `user_id` = ? AND `question_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Collection value) {
        // Only userId and questionId are bound, to fill the two WHERE placeholders. id and the
        // other fields are ignored, so one call removes every row for that pair, duplicates
        // included.
        if (value.userId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.userId);
        }
        if (value.questionId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.questionId);
        }
      }
    };
  }

  @Override
  public Completable addCollection(final Collection collection) {
    // Nothing runs until subscription, and then it runs on the subscribing thread, so callers
    // choose the scheduler.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // Writing inside a transaction lets endTransaction notify the invalidation tracker, which
        // re-runs observers of getCollectionList.
        __db.beginTransaction();
        try {
          __insertionAdapterOfCollection.insert(collection);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable removeCollection(final Collection collection) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so removing a pair that has no row still
          // completes normally.
          __deletionAdapterOfCollection.handle(collection);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Single<Collection> getCollection(final String questionId, final String userId) {
    // The statement is acquired and bound once, when this method is called, not when the Single is
    // subscribed.
    final String _sql = "SELECT * FROM collection WHERE user_id = ? AND question_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The parameters arrive as (questionId, userId) but bind in placeholder order, userId first
    // and questionId second. The values are bound as text, and SQLite applies the INTEGER column
    // affinity before comparing, so "57" matches a stored 57.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    return RxRoom.createSingle(new Callable<Collection>() {
      @Override
      public Collection call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Column positions are looked up by name once, before the row is read. A missing column
          // throws rather than reading the wrong field.
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
          // chapter_code fills the entity's itemCode field.
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_code");
          final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qs_type");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_add_time");
          final Collection _result;
          // Only the first row is read. If several rows share the pair, the query does not fix
          // which one comes back.
          if(_cursor.moveToFirst()) {
            _result = new Collection();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _result.id = null;
            } else {
              _result.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _result.userId = null;
            } else {
              _result.userId = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _result.questionId = null;
            } else {
              _result.questionId = _cursor.getLong(_cursorIndexOfQuestionId);
            }
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _result.itemCode = null;
            } else {
              _result.itemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            _result.qsType = _cursor.getInt(_cursorIndexOfQsType);
            if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
              _result.rawAddTime = null;
            } else {
              _result.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
            }
          } else {
            _result = null;
          }
          // No row gives onError with EmptyResultSetException rather than a null value, so callers
          // must treat that error as "not collected".
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only when the callable is garbage collected, so each
        // re-subscription re-runs the same bound query.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Collection>> getCollectionList(final String userId, final String chapterCode) {
    final String _sql = "SELECT * FROM collection WHERE user_id = ? AND chapter_code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    // Emits a fresh list on subscription and again after every committed write to the collection
    // table, whether or not this chapter's rows changed.
    return RxRoom.createFlowable(__db, false, new String[]{"collection"}, new Callable<List<Collection>>() {
      @Override
      public List<Collection> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_code");
          final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qs_type");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_add_time");
          // The list is sized from the row count. No match gives an empty list, not an error.
          final List<Collection> _result = new ArrayList<Collection>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Collection _item;
            _item = new Collection();
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getLong(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _item.userId = null;
            } else {
              _item.userId = _cursor.getLong(_cursorIndexOfUserId);
            }
            if (_cursor.isNull(_cursorIndexOfQuestionId)) {
              _item.questionId = null;
            } else {
              _item.questionId = _cursor.getLong(_cursorIndexOfQuestionId);
            }
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _item.itemCode = null;
            } else {
              _item.itemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            _item.qsType = _cursor.getInt(_cursorIndexOfQsType);
            if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
              _item.rawAddTime = null;
            } else {
              _item.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every Collection field is a number or text.
    return Collections.emptyList();
  }
}
