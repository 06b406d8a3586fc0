/*
 * Keeps per-user counter rows in the listnum table (ready, error, note, collect and pbError
 * counts) through RxJava wrappers around Room. Rows are keyed either by id or by typeCode plus
 * studyType. Writes go through an insertion adapter, an update adapter, or one of eight pooled
 * single-statement UPDATEs. Each write runs in its own transaction when the returned Completable
 * or Single is subscribed, not when the method is called. Reads bind their arguments at call time
 * into a pooled query: getListNum re-runs it whenever listnum changes, while
 * getListNumByChapterCode runs once and fails on no match.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.EmptyResultSetException;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class ListNumDao_Impl implements ListNumDao {
  /**
   * Database passed in by the caller; every adapter, shared statement and query below is bound to
   * it, and its transaction calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Insert helper reused by addListNum for every insert; its bind order must match the nine-column
   * list in its SQL.
   */
  private final EntityInsertionAdapter<ListNum> __insertionAdapterOfListNum;

  /**
   * Whole-row update helper keyed by the entity's id; only updateListNum uses it.
   */
  private final EntityDeletionOrUpdateAdapter<ListNum> __updateAdapterOfListNum;

  /**
   * Each SharedSQLiteStatement field holds one fixed UPDATE; acquire hands out the statement and
   * release must return it before another caller can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionCountByDeleteQuestion;

  /**
   * Parent variants match on typeCode, studyType and userId rather than id, so one call can change
   * several rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionCountByDeleteQuestionParent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCollectionCountByAddQuestionParent;

  /**
   * Sets three counters to zero instead of decrementing, e.g. readyNum 7, errorNum 3 and
   * pbErrorNum 2 all become 0.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReadyCountByDeleteQuestion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteCountByDeleteQuestion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateNoteCountByDeleteQuestionParent;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMistakeCountByDeleteQuestion;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMistakeCountByDeleteQuestionParent;

  /**
   * Only creates the helper objects and supplies their SQL text; no statement is run here.
   */
  public ListNumDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfListNum = new EntityInsertionAdapter<ListNum>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw; the surrounding transaction is then ended
        // without being marked successful and is rolled back.
        return "INSERT OR ABORT INTO `listnum` (`id`,`typeCode`,`readyNum`,`errorNum`,`noteNum`,`collectNum`,`userId`,`studyType`,`pbErrorNum`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListNum value) {
        // id and typeCode are nullable objects, so each is checked and bound as SQL NULL when
        // absent; the seven primitive counters and keys below are bound directly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTypeCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeCode());
        }
        // Positions 3 to 9 follow the column order of the INSERT; swapping two lines would store
        // counts in the wrong columns without any error.
        stmt.bindLong(3, value.getReadyNum());
        stmt.bindLong(4, value.getErrorNum());
        stmt.bindLong(5, value.getNoteNum());
        stmt.bindLong(6, value.getCollectNum());
        stmt.bindLong(7, value.getUserId());
        stmt.bindLong(8, value.getStudyType());
        stmt.bindLong(9, value.getPbErrorNum());
      }
    };
    this.__updateAdapterOfListNum = new EntityDeletionOrUpdateAdapter<ListNum>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten, and the tenth placeholder selects the row by
        // its id.
        return "UPDATE OR ABORT `listnum` SET `id` = ?,`typeCode` = ?,`readyNum` = ?,`errorNum` = ?,`noteNum` = ?,`collectNum` = ?,`userId` = ?,`studyType` = ?,`pbErrorNum` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListNum value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTypeCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeCode());
        }
        stmt.bindLong(3, value.getReadyNum());
        stmt.bindLong(4, value.getErrorNum());
        stmt.bindLong(5, value.getNoteNum());
        stmt.bindLong(6, value.getCollectNum());
        stmt.bindLong(7, value.getUserId());
        stmt.bindLong(8, value.getStudyType());
        stmt.bindLong(9, value.getPbErrorNum());
        // The WHERE value comes from the same getter as position 1, so the row keeps its id; with
        // a null id the test id = NULL is never true and nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfUpdateCollectionCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Decrements by exactly one per call, e.g. collectNum 5 becomes 4, and a second call makes
        // it 3.
        final String _query = "UPDATE listnum SET collectNum = collectNum - 1  WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCollectionCountByDeleteQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listnum SET collectNum = collectNum - 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCollectionCountByAddQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listnum SET collectNum = collectNum + 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadyCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the other statements this writes absolute values, so repeating the call has the
        // same effect as running it once.
        final String _query = "UPDATE listnum SET readyNum = 0,errorNum=0,pbErrorNum=0  WHERE typeCode = ? AND studyType = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listnum SET noteNum = noteNum - 1  WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateNoteCountByDeleteQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE listnum SET noteNum = noteNum - 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMistakeCountByDeleteQuestion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // For a row with errorNum 3 and pbErrorNum 2 this leaves 2 and 1.
        final String _query = "UPDATE listnum SET errorNum = errorNum - 1, pbErrorNum = pbErrorNum - 1 WHERE id = ? AND userId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMistakeCountByDeleteQuestionParent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same row through this statement ends with errorNum 2 and pbErrorNum still 2.
        final String _query = "UPDATE listnum SET errorNum = errorNum - 1  WHERE typeCode = ? AND studyType = ?  AND userId = ?";
        return _query;
      }
    };
  }

  @Override
  public Single<Long> addListNum(final ListNum listNum) {
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // setTransactionSuccessful is reached only after the insert returns, so the finally block
        // commits on success and rolls back on any exception.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfListNum.insertAndReturnId(listNum);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateListNum(final ListNum listNum) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfListNum.handle(listNum);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable updateCollectionCountByDeleteQuestion(final String listNumId,
      final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (listNumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, listNumId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        // Binding happens before the transaction begins. The finally block ends the transaction
        // and then releases the statement; release must run on every path or later callers cannot
        // reuse the shared statement.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCollectionCountByDeleteQuestion.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateCollectionCountByDeleteQuestionParent(final String typeCode,
      final int studyMode, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionCountByDeleteQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        // Position 2 is the primitive study mode and is bound as a long, so it has no null branch,
        // unlike the strings at positions 1 and 3.
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCollectionCountByDeleteQuestionParent.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateCollectionCountByAddQuestionParent(final String typeCode,
      final int studyMode, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCollectionCountByAddQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateCollectionCountByAddQuestionParent.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateReadyCountByDeleteQuestion(final String typeCode, final int studyMode,
      final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadyCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateReadyCountByDeleteQuestion.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateNoteCountByDeleteQuestion(final String listNumId, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (listNumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, listNumId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNoteCountByDeleteQuestion.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateNoteCountByDeleteQuestionParent(final String typeCode,
      final int studyMode, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNoteCountByDeleteQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateNoteCountByDeleteQuestionParent.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateMistakeCountByDeleteQuestion(final String listNumId,
      final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMistakeCountByDeleteQuestion.acquire();
        int _argIndex = 1;
        if (listNumId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, listNumId);
        }
        _argIndex = 2;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMistakeCountByDeleteQuestion.release(_stmt);
        }
      }
    });
  }

  @Override
  public Completable updateMistakeCountByDeleteQuestionParent(final String typeCode,
      final int studyMode, final String userId) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMistakeCountByDeleteQuestionParent.acquire();
        int _argIndex = 1;
        if (typeCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, typeCode);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, studyMode);
        _argIndex = 3;
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, userId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateMistakeCountByDeleteQuestionParent.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<List<ListNum>> getListNum(final int studyMode, final String userId) {
    final String _sql = "SELECT * FROM listnum WHERE studyType = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studyMode);
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // false means the callable is not wrapped in a transaction; invalidation is tracked against
    // the listed table name only, so writes to other tables cause no new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"listnum"}, new Callable<List<ListNum>>() {
      @Override
      public List<ListNum> call() throws Exception {
        // Neither a cursor copy nor a cancellation signal is used; the finally block closes the
        // cursor even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; a missing column throws
          // IllegalArgumentException and the Flowable errors.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfReadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readyNum");
          final int _cursorIndexOfErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "errorNum");
          final int _cursorIndexOfNoteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNum");
          final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfPbErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pbErrorNum");
          // Presized to the row count; with no matching rows the loop never runs and an empty list
          // is emitted rather than an error.
          final List<ListNum> _result = new ArrayList<ListNum>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ListNum _item;
            final Long _tmpId;
            // Only id and typeCode are read as nullable; the counters, userId and studyType are
            // read as primitives.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _tmpTypeCode = null;
            } else {
              _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            final int _tmpReadyNum;
            _tmpReadyNum = _cursor.getInt(_cursorIndexOfReadyNum);
            final int _tmpErrorNum;
            _tmpErrorNum = _cursor.getInt(_cursorIndexOfErrorNum);
            final int _tmpNoteNum;
            _tmpNoteNum = _cursor.getInt(_cursorIndexOfNoteNum);
            final int _tmpCollectNum;
            _tmpCollectNum = _cursor.getInt(_cursorIndexOfCollectNum);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpStudyType;
            _tmpStudyType = _cursor.getInt(_cursorIndexOfStudyType);
            final int _tmpPbErrorNum;
            _tmpPbErrorNum = _cursor.getInt(_cursorIndexOfPbErrorNum);
            // Constructor arguments follow the same nine-column order as the insert.
            _item = new ListNum(_tmpId,_tmpTypeCode,_tmpReadyNum,_tmpErrorNum,_tmpNoteNum,_tmpCollectNum,_tmpUserId,_tmpStudyType,_tmpPbErrorNum);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, because every re-query
      // needs the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<ListNum> getListNumByChapterCode(final String chapterCode, final int studyMode,
      final String userId) {
    final String _sql = "SELECT * FROM listnum WHERE typeCode = ? AND studyType = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, studyMode);
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    return RxRoom.createSingle(new Callable<ListNum>() {
      @Override
      public ListNum call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfReadyNum = CursorUtil.getColumnIndexOrThrow(_cursor, "readyNum");
          final int _cursorIndexOfErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "errorNum");
          final int _cursorIndexOfNoteNum = CursorUtil.getColumnIndexOrThrow(_cursor, "noteNum");
          final int _cursorIndexOfCollectNum = CursorUtil.getColumnIndexOrThrow(_cursor, "collectNum");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfPbErrorNum = CursorUtil.getColumnIndexOrThrow(_cursor, "pbErrorNum");
          final ListNum _result;
          // Only the first row is read; any further matches are ignored.
          if(_cursor.moveToFirst()) {
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            final String _tmpTypeCode;
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _tmpTypeCode = null;
            } else {
              _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            final int _tmpReadyNum;
            _tmpReadyNum = _cursor.getInt(_cursorIndexOfReadyNum);
            final int _tmpErrorNum;
            _tmpErrorNum = _cursor.getInt(_cursorIndexOfErrorNum);
            final int _tmpNoteNum;
            _tmpNoteNum = _cursor.getInt(_cursorIndexOfNoteNum);
            final int _tmpCollectNum;
            _tmpCollectNum = _cursor.getInt(_cursorIndexOfCollectNum);
            final long _tmpUserId;
            _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            final int _tmpStudyType;
            _tmpStudyType = _cursor.getInt(_cursorIndexOfStudyType);
            final int _tmpPbErrorNum;
            _tmpPbErrorNum = _cursor.getInt(_cursorIndexOfPbErrorNum);
            _result = new ListNum(_tmpId,_tmpTypeCode,_tmpReadyNum,_tmpErrorNum,_tmpNoteNum,_tmpCollectNum,_tmpUserId,_tmpStudyType,_tmpPbErrorNum);
          } else {
            _result = null;
          }
          // No match becomes EmptyResultSetException carrying the SQL text, so subscribers get
          // onError instead of a null value.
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

  /**
   * An empty list tells Room that building this DAO needs no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
