/*
 * Stores practice history rows in the mkquestion table and reads them back by user, type, chapter,
 * mode and submission state. Writes go through three entity adapters, and each runs in a
 * transaction when the returned Single or Completable is subscribed. Ending that transaction lets
 * the invalidation tracker re-run the Flowable queries. Single reads return one row or fail with
 * EmptyResultSetException. Flowable reads emit a full list, possibly empty, and emit again after
 * writes. Every read builds MKQuestion through its all-arguments constructor, in one fixed column
 * order.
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

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.MKQuestion;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * MKQuestionDao 的 @Query 用到的 mode / completed / question_sort / user_id / type_code 在 MKQuestion 中没有对应字段，
 * 这里按调用方写入的字段查询：mode → mkType，completed → isSubmit，user_id → userId，
 * 科目 type_code → typeCode，章节 type_code → itemCode，question_sort → id；
 * “未完成”(Uncompleted) 即未提交：isSubmit = 0。
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MKQuestionDao_Impl implements MKQuestionDao {
  // Every statement runs against this database, and transactions and change notification both go
  // through it.
  private final RoomDatabase __db;

  // Shared by every addPractiseHistory call.
  private final EntityInsertionAdapter<MKQuestion> __insertionAdapterOfMKQuestion;

  // Removes one row, matched by primary key only.
  private final EntityDeletionOrUpdateAdapter<MKQuestion> __deletionAdapterOfMKQuestion;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<MKQuestion> __updateAdapterOfMKQuestion;

  public MKQuestionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMKQuestion = new EntityInsertionAdapter<MKQuestion>(__db) {
      @Override
      public String createQuery() {
        // Lists all 19 columns. Placeholder n takes the value bound at index n in bind below, so
        // reordering one side means reordering the other.
        return "INSERT OR ABORT INTO `mkquestion` (`id`,`typeCode`,`itemCode`,`itemName`,`mkType`,`userId`,`isSubmit`,`isAll`,`idx`,`addTime`,`questionIds`,`errorQuestionIds`,`yTime`,`alreadyNum`,`totalNum`,`rightNum`,`flag`,`allJson`,`errorJson`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MKQuestion value) {
        // A null id binds NULL and lets AUTOINCREMENT pick the key. A set id forces that key, and
        // an id already in the table makes the insert abort.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // These columns are NOT NULL in the table, so each string getter must return a non-null
        // value for the insert to succeed.
        stmt.bindString(2, value.getTypeCode());
        stmt.bindString(3, value.getItemCode());
        stmt.bindString(4, value.getItemName());
        // The numeric getters are bound as longs; isSubmit() and isAll() are stored as numbers,
        // and the read queries compare isSubmit with 0 and 1.
        stmt.bindLong(5, value.getMkType());
        stmt.bindLong(6, value.getUserId());
        stmt.bindLong(7, value.isSubmit());
        stmt.bindLong(8, value.isAll());
        stmt.bindLong(9, value.getIdx());
        // addTime, the id lists and the JSON fields are stored as text; this DAO never parses
        // them.
        stmt.bindString(10, value.getAddTime());
        stmt.bindString(11, value.getQuestionIds());
        stmt.bindString(12, value.getErrorQuestionIds());
        stmt.bindLong(13, value.getYTime());
        stmt.bindLong(14, value.getAlreadyNum());
        stmt.bindLong(15, value.getTotalNum());
        stmt.bindLong(16, value.getRightNum());
        stmt.bindString(17, value.getFlag());
        stmt.bindString(18, value.getAllJson());
        stmt.bindString(19, value.getErrorJson());
      }
    };
    this.__deletionAdapterOfMKQuestion = new EntityDeletionOrUpdateAdapter<MKQuestion>(__db) {
      @Override
      public String createQuery() {
        // Only the id is compared, so the other fields of the entity passed in do not affect which
        // row goes.
        return "DELETE FROM `mkquestion` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MKQuestion value) {
        // With a null id the statement binds NULL. Since NULL = NULL is not true in SQL, no row is
        // deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfMKQuestion = new EntityDeletionOrUpdateAdapter<MKQuestion>(__db) {
      @Override
      public String createQuery() {
        // SET id = ? receives the same id as the WHERE clause, so this update never changes a
        // row's key.
        return "UPDATE OR ABORT `mkquestion` SET `id` = ?,`typeCode` = ?,`itemCode` = ?,`itemName` = ?,`mkType` = ?,`userId` = ?,`isSubmit` = ?,`isAll` = ?,`idx` = ?,`addTime` = ?,`questionIds` = ?,`errorQuestionIds` = ?,`yTime` = ?,`alreadyNum` = ?,`totalNum` = ?,`rightNum` = ?,`flag` = ?,`allJson` = ?,`errorJson` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MKQuestion value) {
        // Index 1 feeds SET id and index 20 below feeds the WHERE clause; both come from getId().
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        stmt.bindString(2, value.getTypeCode());
        stmt.bindString(3, value.getItemCode());
        stmt.bindString(4, value.getItemName());
        stmt.bindLong(5, value.getMkType());
        stmt.bindLong(6, value.getUserId());
        stmt.bindLong(7, value.isSubmit());
        stmt.bindLong(8, value.isAll());
        stmt.bindLong(9, value.getIdx());
        stmt.bindString(10, value.getAddTime());
        stmt.bindString(11, value.getQuestionIds());
        stmt.bindString(12, value.getErrorQuestionIds());
        stmt.bindLong(13, value.getYTime());
        stmt.bindLong(14, value.getAlreadyNum());
        stmt.bindLong(15, value.getTotalNum());
        stmt.bindLong(16, value.getRightNum());
        stmt.bindString(17, value.getFlag());
        stmt.bindString(18, value.getAllJson());
        stmt.bindString(19, value.getErrorJson());
        // A null id here matches no row, so updating an entity that was never inserted changes
        // nothing and still completes.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getId());
        }
      }
    };
  }

  // Inserts one history row and reports the key it received.
  @Override
  public Single<Long> addPractiseHistory(final MKQuestion historyRecord) {
    // Deferred: the insert happens on subscription, on the subscriber's thread, and each further
    // subscription inserts another row.
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId yields the new rowid, which under AUTOINCREMENT is the id column, so
          // callers can keep it for later update, delete or lookup. For example, the third insert
          // into a table that never held rows returns 3.
          final Long _result = __insertionAdapterOfMKQuestion.insertAndReturnId(historyRecord);
          // If the insert throws, this line is skipped and endTransaction rolls back, so the
          // Single fails without leaving a row.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Deletes the row with the entity's id inside a transaction.
  @Override
  public Completable removeMKQuestion(final MKQuestion mkQuestion) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The deleted-row count is dropped, so deleting an absent id completes normally.
          __deletionAdapterOfMKQuestion.handle(mkQuestion);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Overwrites a stored row with the entity's full state, matched by id. The entity must carry the
  // id returned by addPractiseHistory or read back from a query.
  @Override
  public Completable updatePractiseHistory(final MKQuestion historyRecord) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint conflict under UPDATE OR ABORT fails the Completable, and the rollback
          // keeps the old row.
          __updateAdapterOfMKQuestion.handle(historyRecord);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Observes one user's rows for a typeCode, filtered by submission state.
  @Override
  public Flowable<List<MKQuestion>> getPractiseHistoryList(final String userId, final String typeCode,
      final int completed) {
    // Unlike the chapter queries below, this one filters on typeCode and leaves mkType and
    // itemCode unfiltered.
    final String _sql = "SELECT * FROM mkquestion WHERE userId = ? AND typeCode = ? AND isSubmit = ?";
    // Acquired from the statement pool and bound right away, so the values stay fixed for the life
    // of the returned Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    if (typeCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, typeCode);
    }
    _argIndex = 3;
    // completed is bound as a number and compared with isSubmit. 0 selects unsubmitted rows and 1
    // submitted ones, the same values the other queries use as literals.
    _statement.bindLong(_argIndex, completed);
    // With no ORDER BY, the query does not fix the row order. The whole list is emitted again
    // after each committed write to mkquestion.
    return RxRoom.createFlowable(__db, false, new String[]{"mkquestion"}, new Callable<List<MKQuestion>>() {
      @Override
      public List<MKQuestion> call() throws Exception {
        // The cursor is closed in finally, so it is released even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All 19 column positions are resolved once by name; a missing column throws before any
          // row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfMkType = CursorUtil.getColumnIndexOrThrow(_cursor, "mkType");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmit");
          final int _cursorIndexOfIsAll = CursorUtil.getColumnIndexOrThrow(_cursor, "isAll");
          final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "questionIds");
          final int _cursorIndexOfErrorQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "errorQuestionIds");
          final int _cursorIndexOfYTime = CursorUtil.getColumnIndexOrThrow(_cursor, "yTime");
          final int _cursorIndexOfAlreadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyNum");
          final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
          final int _cursorIndexOfRightNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rightNum");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfAllJson = CursorUtil.getColumnIndexOrThrow(_cursor, "allJson");
          final int _cursorIndexOfErrorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "errorJson");
          // Sized from the row count; no match gives an empty list, not an error.
          final List<MKQuestion> _result = new ArrayList<MKQuestion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MKQuestion _item;
            // id is the only column that may be NULL, so it alone goes through a null check into a
            // boxed Long.
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            // NOT NULL text columns are read directly, without the null checks the id needs.
            _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            final String _tmpItemCode;
            _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            final String _tmpItemName;
            _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            final int _tmpMkType;
            _tmpMkType = _cursor.getInt(_cursorIndexOfMkType);
            final long _tmpUserId;
            // userId is NOT NULL, so it is read into a primitive long.
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpIsSubmit;
            _tmpIsSubmit = _cursor.getInt(_cursorIndexOfIsSubmit);
            final int _tmpIsAll;
            _tmpIsAll = _cursor.getInt(_cursorIndexOfIsAll);
            final int _tmpIdx;
            _tmpIdx = _cursor.getInt(_cursorIndexOfIdx);
            final String _tmpAddTime;
            _tmpAddTime = _cursor.getString(_cursorIndexOfAddTime);
            final String _tmpQuestionIds;
            _tmpQuestionIds = _cursor.getString(_cursorIndexOfQuestionIds);
            final String _tmpErrorQuestionIds;
            _tmpErrorQuestionIds = _cursor.getString(_cursorIndexOfErrorQuestionIds);
            final int _tmpYTime;
            _tmpYTime = _cursor.getInt(_cursorIndexOfYTime);
            final int _tmpAlreadyNum;
            _tmpAlreadyNum = _cursor.getInt(_cursorIndexOfAlreadyNum);
            final int _tmpTotalNum;
            _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
            final int _tmpRightNum;
            _tmpRightNum = _cursor.getInt(_cursorIndexOfRightNum);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            final String _tmpAllJson;
            _tmpAllJson = _cursor.getString(_cursorIndexOfAllJson);
            final String _tmpErrorJson;
            _tmpErrorJson = _cursor.getString(_cursorIndexOfErrorJson);
            // The arguments follow the MKQuestion constructor's parameter order, and any change to
            // that order must be mirrored in every read method here.
            _item = new MKQuestion(_tmpId,_tmpTypeCode,_tmpItemCode,_tmpItemName,_tmpMkType,_tmpUserId,_tmpIsSubmit,_tmpIsAll,_tmpIdx,_tmpAddTime,_tmpQuestionIds,_tmpErrorQuestionIds,_tmpYTime,_tmpAlreadyNum,_tmpTotalNum,_tmpRightNum,_tmpFlag,_tmpAllJson,_tmpErrorJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement back to the pool only once the callable is collected, so
        // re-subscribing re-runs the same bound query.
        _statement.release();
      }
    });
  }

  // Fetches a user's newest row for one mode and chapter, submitted or not.
  @Override
  public Single<MKQuestion> getPractiseHistory(final int mode, final String userId,
      final String chapterCode) {
    // ORDER BY id DESC LIMIT 1 picks the newest matching row. Ids only grow under AUTOINCREMENT,
    // so among matches with ids 3, 5 and 7 this returns 7.
    final String _sql = "SELECT * FROM mkquestion WHERE mkType = ? AND userId = ? AND itemCode = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // mode fills the mkType placeholder. userId is bound as text, and the INTEGER affinity of the
    // userId column turns "8" into 8 for the comparison.
    _statement.bindLong(_argIndex, mode);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 3;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    // A Single, not an observed query: it runs once per subscription and does not emit again after
    // writes.
    return RxRoom.createSingle(new Callable<MKQuestion>() {
      @Override
      public MKQuestion call() throws Exception {
        // Runs the bound statement with no cancellation signal and without wrapping it in a
        // transaction.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfMkType = CursorUtil.getColumnIndexOrThrow(_cursor, "mkType");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmit");
          final int _cursorIndexOfIsAll = CursorUtil.getColumnIndexOrThrow(_cursor, "isAll");
          final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "questionIds");
          final int _cursorIndexOfErrorQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "errorQuestionIds");
          final int _cursorIndexOfYTime = CursorUtil.getColumnIndexOrThrow(_cursor, "yTime");
          final int _cursorIndexOfAlreadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyNum");
          final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
          final int _cursorIndexOfRightNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rightNum");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfAllJson = CursorUtil.getColumnIndexOrThrow(_cursor, "allJson");
          final int _cursorIndexOfErrorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "errorJson");
          final MKQuestion _result;
          // LIMIT 1 leaves at most one row; moveToFirst returns false when nothing matched.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            final String _tmpItemCode;
            _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            final String _tmpItemName;
            _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            final int _tmpMkType;
            _tmpMkType = _cursor.getInt(_cursorIndexOfMkType);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpIsSubmit;
            _tmpIsSubmit = _cursor.getInt(_cursorIndexOfIsSubmit);
            final int _tmpIsAll;
            _tmpIsAll = _cursor.getInt(_cursorIndexOfIsAll);
            final int _tmpIdx;
            _tmpIdx = _cursor.getInt(_cursorIndexOfIdx);
            final String _tmpAddTime;
            _tmpAddTime = _cursor.getString(_cursorIndexOfAddTime);
            final String _tmpQuestionIds;
            _tmpQuestionIds = _cursor.getString(_cursorIndexOfQuestionIds);
            final String _tmpErrorQuestionIds;
            _tmpErrorQuestionIds = _cursor.getString(_cursorIndexOfErrorQuestionIds);
            final int _tmpYTime;
            _tmpYTime = _cursor.getInt(_cursorIndexOfYTime);
            final int _tmpAlreadyNum;
            _tmpAlreadyNum = _cursor.getInt(_cursorIndexOfAlreadyNum);
            final int _tmpTotalNum;
            _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
            final int _tmpRightNum;
            _tmpRightNum = _cursor.getInt(_cursorIndexOfRightNum);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            final String _tmpAllJson;
            _tmpAllJson = _cursor.getString(_cursorIndexOfAllJson);
            final String _tmpErrorJson;
            _tmpErrorJson = _cursor.getString(_cursorIndexOfErrorJson);
            _result = new MKQuestion(_tmpId,_tmpTypeCode,_tmpItemCode,_tmpItemName,_tmpMkType,_tmpUserId,_tmpIsSubmit,_tmpIsAll,_tmpIdx,_tmpAddTime,_tmpQuestionIds,_tmpErrorQuestionIds,_tmpYTime,_tmpAlreadyNum,_tmpTotalNum,_tmpRightNum,_tmpFlag,_tmpAllJson,_tmpErrorJson);
          } else {
            _result = null;
          }
          // No match surfaces as EmptyResultSetException through onError, never as a null item.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is released whether mapping succeeds or throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Loads a single row by id, for example the id that addPractiseHistory returned.
  @Override
  public Single<MKQuestion> getMkQuestionPractiseHistory(final int id) {
    // A primary-key lookup, so the result has zero or one row.
    final String _sql = "SELECT * FROM mkquestion WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened and bound as a long.
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<MKQuestion>() {
      @Override
      public MKQuestion call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfMkType = CursorUtil.getColumnIndexOrThrow(_cursor, "mkType");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmit");
          final int _cursorIndexOfIsAll = CursorUtil.getColumnIndexOrThrow(_cursor, "isAll");
          final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "questionIds");
          final int _cursorIndexOfErrorQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "errorQuestionIds");
          final int _cursorIndexOfYTime = CursorUtil.getColumnIndexOrThrow(_cursor, "yTime");
          final int _cursorIndexOfAlreadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyNum");
          final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
          final int _cursorIndexOfRightNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rightNum");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfAllJson = CursorUtil.getColumnIndexOrThrow(_cursor, "allJson");
          final int _cursorIndexOfErrorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "errorJson");
          final MKQuestion _result;
          // Unlike the chapter queries, no ordering is needed here because the key is unique.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            final String _tmpItemCode;
            _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            final String _tmpItemName;
            _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            final int _tmpMkType;
            _tmpMkType = _cursor.getInt(_cursorIndexOfMkType);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpIsSubmit;
            _tmpIsSubmit = _cursor.getInt(_cursorIndexOfIsSubmit);
            final int _tmpIsAll;
            _tmpIsAll = _cursor.getInt(_cursorIndexOfIsAll);
            final int _tmpIdx;
            _tmpIdx = _cursor.getInt(_cursorIndexOfIdx);
            final String _tmpAddTime;
            _tmpAddTime = _cursor.getString(_cursorIndexOfAddTime);
            final String _tmpQuestionIds;
            _tmpQuestionIds = _cursor.getString(_cursorIndexOfQuestionIds);
            final String _tmpErrorQuestionIds;
            _tmpErrorQuestionIds = _cursor.getString(_cursorIndexOfErrorQuestionIds);
            final int _tmpYTime;
            _tmpYTime = _cursor.getInt(_cursorIndexOfYTime);
            final int _tmpAlreadyNum;
            _tmpAlreadyNum = _cursor.getInt(_cursorIndexOfAlreadyNum);
            final int _tmpTotalNum;
            _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
            final int _tmpRightNum;
            _tmpRightNum = _cursor.getInt(_cursorIndexOfRightNum);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            final String _tmpAllJson;
            _tmpAllJson = _cursor.getString(_cursorIndexOfAllJson);
            final String _tmpErrorJson;
            _tmpErrorJson = _cursor.getString(_cursorIndexOfErrorJson);
            _result = new MKQuestion(_tmpId,_tmpTypeCode,_tmpItemCode,_tmpItemName,_tmpMkType,_tmpUserId,_tmpIsSubmit,_tmpIsAll,_tmpIdx,_tmpAddTime,_tmpQuestionIds,_tmpErrorQuestionIds,_tmpYTime,_tmpAlreadyNum,_tmpTotalNum,_tmpRightNum,_tmpFlag,_tmpAllJson,_tmpErrorJson);
          } else {
            _result = null;
          }
          // An id with no row, for example one already passed to removeMKQuestion, arrives as
          // EmptyResultSetException.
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
        _statement.release();
      }
    });
  }

  // Fetches the newest unsubmitted row for a mode, chapter and user.
  @Override
  public Single<MKQuestion> getUncompletedPractiseHistory(final int mode, final String chapterCode,
      final String userId) {
    // This is the filter of getPractiseHistory plus isSubmit = 0, so a submitted row is never
    // returned, even when it is the newest.
    final String _sql = "SELECT * FROM mkquestion WHERE mkType = ? AND itemCode = ? AND userId = ? AND isSubmit = 0 ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // The parameters come as (mode, chapterCode, userId), matching the placeholder order mkType,
    // itemCode, userId.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mode);
    _argIndex = 2;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<MKQuestion>() {
      @Override
      public MKQuestion call() throws Exception {
        // Each subscription runs the query afresh with the same bound values.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfMkType = CursorUtil.getColumnIndexOrThrow(_cursor, "mkType");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmit");
          final int _cursorIndexOfIsAll = CursorUtil.getColumnIndexOrThrow(_cursor, "isAll");
          final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "questionIds");
          final int _cursorIndexOfErrorQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "errorQuestionIds");
          final int _cursorIndexOfYTime = CursorUtil.getColumnIndexOrThrow(_cursor, "yTime");
          final int _cursorIndexOfAlreadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyNum");
          final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
          final int _cursorIndexOfRightNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rightNum");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfAllJson = CursorUtil.getColumnIndexOrThrow(_cursor, "allJson");
          final int _cursorIndexOfErrorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "errorJson");
          final MKQuestion _result;
          // With matching rows id 4 (isSubmit 0) and id 9 (isSubmit 1), the cursor holds only row
          // 4, while getPractiseHistory would return row 9.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            final String _tmpItemCode;
            _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            final String _tmpItemName;
            _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            final int _tmpMkType;
            _tmpMkType = _cursor.getInt(_cursorIndexOfMkType);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpIsSubmit;
            _tmpIsSubmit = _cursor.getInt(_cursorIndexOfIsSubmit);
            final int _tmpIsAll;
            _tmpIsAll = _cursor.getInt(_cursorIndexOfIsAll);
            final int _tmpIdx;
            _tmpIdx = _cursor.getInt(_cursorIndexOfIdx);
            final String _tmpAddTime;
            _tmpAddTime = _cursor.getString(_cursorIndexOfAddTime);
            final String _tmpQuestionIds;
            _tmpQuestionIds = _cursor.getString(_cursorIndexOfQuestionIds);
            final String _tmpErrorQuestionIds;
            _tmpErrorQuestionIds = _cursor.getString(_cursorIndexOfErrorQuestionIds);
            final int _tmpYTime;
            _tmpYTime = _cursor.getInt(_cursorIndexOfYTime);
            final int _tmpAlreadyNum;
            _tmpAlreadyNum = _cursor.getInt(_cursorIndexOfAlreadyNum);
            final int _tmpTotalNum;
            _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
            final int _tmpRightNum;
            _tmpRightNum = _cursor.getInt(_cursorIndexOfRightNum);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            final String _tmpAllJson;
            _tmpAllJson = _cursor.getString(_cursorIndexOfAllJson);
            final String _tmpErrorJson;
            _tmpErrorJson = _cursor.getString(_cursorIndexOfErrorJson);
            _result = new MKQuestion(_tmpId,_tmpTypeCode,_tmpItemCode,_tmpItemName,_tmpMkType,_tmpUserId,_tmpIsSubmit,_tmpIsAll,_tmpIdx,_tmpAddTime,_tmpQuestionIds,_tmpErrorQuestionIds,_tmpYTime,_tmpAlreadyNum,_tmpTotalNum,_tmpRightNum,_tmpFlag,_tmpAllJson,_tmpErrorJson);
          } else {
            _result = null;
          }
          if (_result == null) {
            // An empty result, for example once every matching row has been submitted, arrives as
            // EmptyResultSetException.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

  // Observes every unsubmitted row for a mode, chapter and user.
  @Override
  public Flowable<List<MKQuestion>> getUncompletedPractiseHistoryList(final int mode,
      final String chapterCode, final String userId) {
    // Same filter as getUncompletedPractiseHistory without the LIMIT, newest first.
    final String _sql = "SELECT * FROM mkquestion WHERE mkType = ? AND itemCode = ? AND userId = ? AND isSubmit = 0 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mode);
    _argIndex = 2;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Re-queries after each committed mkquestion write. When updatePractiseHistory sets isSubmit
    // to 1, that row drops out of the next emission.
    return RxRoom.createFlowable(__db, false, new String[]{"mkquestion"}, new Callable<List<MKQuestion>>() {
      @Override
      public List<MKQuestion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfMkType = CursorUtil.getColumnIndexOrThrow(_cursor, "mkType");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmit");
          final int _cursorIndexOfIsAll = CursorUtil.getColumnIndexOrThrow(_cursor, "isAll");
          final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "questionIds");
          final int _cursorIndexOfErrorQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "errorQuestionIds");
          final int _cursorIndexOfYTime = CursorUtil.getColumnIndexOrThrow(_cursor, "yTime");
          final int _cursorIndexOfAlreadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyNum");
          final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
          final int _cursorIndexOfRightNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rightNum");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfAllJson = CursorUtil.getColumnIndexOrThrow(_cursor, "allJson");
          final int _cursorIndexOfErrorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "errorJson");
          // No unsubmitted row gives an empty list rather than an error.
          final List<MKQuestion> _result = new ArrayList<MKQuestion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MKQuestion _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            final String _tmpItemCode;
            _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            final String _tmpItemName;
            _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            final int _tmpMkType;
            _tmpMkType = _cursor.getInt(_cursorIndexOfMkType);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpIsSubmit;
            _tmpIsSubmit = _cursor.getInt(_cursorIndexOfIsSubmit);
            final int _tmpIsAll;
            _tmpIsAll = _cursor.getInt(_cursorIndexOfIsAll);
            final int _tmpIdx;
            _tmpIdx = _cursor.getInt(_cursorIndexOfIdx);
            final String _tmpAddTime;
            _tmpAddTime = _cursor.getString(_cursorIndexOfAddTime);
            final String _tmpQuestionIds;
            _tmpQuestionIds = _cursor.getString(_cursorIndexOfQuestionIds);
            final String _tmpErrorQuestionIds;
            _tmpErrorQuestionIds = _cursor.getString(_cursorIndexOfErrorQuestionIds);
            final int _tmpYTime;
            _tmpYTime = _cursor.getInt(_cursorIndexOfYTime);
            final int _tmpAlreadyNum;
            _tmpAlreadyNum = _cursor.getInt(_cursorIndexOfAlreadyNum);
            final int _tmpTotalNum;
            _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
            final int _tmpRightNum;
            _tmpRightNum = _cursor.getInt(_cursorIndexOfRightNum);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            final String _tmpAllJson;
            _tmpAllJson = _cursor.getString(_cursorIndexOfAllJson);
            final String _tmpErrorJson;
            _tmpErrorJson = _cursor.getString(_cursorIndexOfErrorJson);
            _item = new MKQuestion(_tmpId,_tmpTypeCode,_tmpItemCode,_tmpItemName,_tmpMkType,_tmpUserId,_tmpIsSubmit,_tmpIsAll,_tmpIdx,_tmpAddTime,_tmpQuestionIds,_tmpErrorQuestionIds,_tmpYTime,_tmpAlreadyNum,_tmpTotalNum,_tmpRightNum,_tmpFlag,_tmpAllJson,_tmpErrorJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally on every emission, so each re-run starts with a fresh cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observes a user's submitted rows in one chapter, newest first.
  @Override
  public Flowable<List<MKQuestion>> getPractiseCompleteHistoryList(final String userId,
      final String chapterCode) {
    // Only isSubmit = 1 counts here, so a value other than 0 or 1 appears neither here nor in the
    // unsubmitted queries. mkType is not filtered, so every mode's rows are listed together.
    final String _sql = "SELECT * FROM mkquestion WHERE userId = ? AND itemCode = ? AND isSubmit = 1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      // userId is bound first and chapterCode second, matching the placeholder order.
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
    // Emits again after each mkquestion write, including writes to other users' rows, whose
    // emissions repeat the same list.
    return RxRoom.createFlowable(__db, false, new String[]{"mkquestion"}, new Callable<List<MKQuestion>>() {
      @Override
      public List<MKQuestion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfItemName = CursorUtil.getColumnIndexOrThrow(_cursor, "itemName");
          final int _cursorIndexOfMkType = CursorUtil.getColumnIndexOrThrow(_cursor, "mkType");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmit");
          final int _cursorIndexOfIsAll = CursorUtil.getColumnIndexOrThrow(_cursor, "isAll");
          final int _cursorIndexOfIdx = CursorUtil.getColumnIndexOrThrow(_cursor, "idx");
          final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
          final int _cursorIndexOfQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "questionIds");
          final int _cursorIndexOfErrorQuestionIds = CursorUtil.getColumnIndexOrThrow(_cursor, "errorQuestionIds");
          final int _cursorIndexOfYTime = CursorUtil.getColumnIndexOrThrow(_cursor, "yTime");
          final int _cursorIndexOfAlreadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "alreadyNum");
          final int _cursorIndexOfTotalNum = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNum");
          final int _cursorIndexOfRightNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rightNum");
          final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
          final int _cursorIndexOfAllJson = CursorUtil.getColumnIndexOrThrow(_cursor, "allJson");
          final int _cursorIndexOfErrorJson = CursorUtil.getColumnIndexOrThrow(_cursor, "errorJson");
          // Sized from the row count; an empty result gives an empty list.
          final List<MKQuestion> _result = new ArrayList<MKQuestion>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MKQuestion _item;
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            final String _tmpItemCode;
            _tmpItemCode = _cursor.getString(_cursorIndexOfItemCode);
            final String _tmpItemName;
            _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
            final int _tmpMkType;
            _tmpMkType = _cursor.getInt(_cursorIndexOfMkType);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpIsSubmit;
            _tmpIsSubmit = _cursor.getInt(_cursorIndexOfIsSubmit);
            final int _tmpIsAll;
            _tmpIsAll = _cursor.getInt(_cursorIndexOfIsAll);
            final int _tmpIdx;
            _tmpIdx = _cursor.getInt(_cursorIndexOfIdx);
            final String _tmpAddTime;
            _tmpAddTime = _cursor.getString(_cursorIndexOfAddTime);
            final String _tmpQuestionIds;
            _tmpQuestionIds = _cursor.getString(_cursorIndexOfQuestionIds);
            final String _tmpErrorQuestionIds;
            _tmpErrorQuestionIds = _cursor.getString(_cursorIndexOfErrorQuestionIds);
            final int _tmpYTime;
            _tmpYTime = _cursor.getInt(_cursorIndexOfYTime);
            final int _tmpAlreadyNum;
            _tmpAlreadyNum = _cursor.getInt(_cursorIndexOfAlreadyNum);
            final int _tmpTotalNum;
            _tmpTotalNum = _cursor.getInt(_cursorIndexOfTotalNum);
            final int _tmpRightNum;
            _tmpRightNum = _cursor.getInt(_cursorIndexOfRightNum);
            final String _tmpFlag;
            _tmpFlag = _cursor.getString(_cursorIndexOfFlag);
            final String _tmpAllJson;
            _tmpAllJson = _cursor.getString(_cursorIndexOfAllJson);
            final String _tmpErrorJson;
            _tmpErrorJson = _cursor.getString(_cursorIndexOfErrorJson);
            // Built in the same constructor order as the other read methods.
            _item = new MKQuestion(_tmpId,_tmpTypeCode,_tmpItemCode,_tmpItemName,_tmpMkType,_tmpUserId,_tmpIsSubmit,_tmpIsAll,_tmpIdx,_tmpAddTime,_tmpQuestionIds,_tmpErrorQuestionIds,_tmpYTime,_tmpAlreadyNum,_tmpTotalNum,_tmpRightNum,_tmpFlag,_tmpAllJson,_tmpErrorJson);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // As in the other queries, the pooled statement is released only when this callable is
        // collected.
        _statement.release();
      }
    });
  }

  // MKQuestion needs no type converters, because every field is a number or text.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
