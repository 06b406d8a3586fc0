/*
 * Maps answer records between Records objects and the `records` table through Room and exposes
 * each operation as an RxJava type. Writes are Completables: each one opens its own transaction,
 * runs an insert or delete adapter built once in the constructor, and commits only if no exception
 * was thrown. Reads bind their parameters right away into a pooled RoomSQLiteQuery. They then hand
 * a Callable to RxRoom, which runs the query when subscribed and copies each cursor row into a new
 * Records. The two list queries are Flowables that run again whenever the `records` table changes;
 * the single-row lookup is a Single that fails when nothing matches.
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

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordsDao_Impl implements RecordsDao {
  // Database handle shared by both adapters and every query; all transactions and cursors go
  // through it.
  private final RoomDatabase __db;

  // Built once and reused for every insert; it compiles the INSERT statement and binds a Records
  // into its eleven placeholders.
  private final EntityInsertionAdapter<Records> __insertionAdapterOfRecords;

  // Built once and reused for every delete; only the entity's id reaches the statement, so the
  // other fields play no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter<Records> __deletionAdapterOfRecords;

  public RecordsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecords = new EntityInsertionAdapter<Records>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate key, abort the statement and
        // throw. The caller's transaction then ends without being marked successful, and nothing
        // is written.
        return "INSERT OR ABORT INTO `records` (`id`,`userId`,`questionId`,`qsType`,`isRight`,`userAnswer`,`itemCode`,`typeCode`,`rawAddTime`,`studyType`,`mkFlag`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder positions follow the column list in the INSERT text, 1 for id through 11 for
      // mkFlag. Reordering either the columns or these binds without the other would store values
      // in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, Records value) {
        // Each nullable field is checked before binding, so a null becomes SQL NULL and is never
        // passed to bindLong or bindString.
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
        // qsType and isRight are bound with no null branch, so these columns always receive a
        // number from the entity.
        stmt.bindLong(4, value.qsType);
        stmt.bindLong(5, value.isRight);
        if (value.userAnswer == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.userAnswer);
        }
        if (value.itemCode == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.itemCode);
        }
        if (value.typeCode == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.typeCode);
        }
        if (value.rawAddTime == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.rawAddTime);
        }
        // studyType is bound like qsType, straight as a number, at position 10.
        stmt.bindLong(10, value.studyType);
        if (value.mkFlag == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.mkFlag);
        }
      }
    };
    // Deletes by id alone; an id that matches no row deletes nothing and raises no error.
    this.__deletionAdapterOfRecords = new EntityDeletionOrUpdateAdapter<Records>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `records` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Records value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so deleting a Records with
        // no id removes zero rows.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
  }

  // Nothing touches the database until the returned Completable is subscribed, and it runs on
  // whatever scheduler the subscriber supplies. Each subscription inserts the record again, so
  // subscribing twice tries two inserts.
  @Override
  public Completable generateQuestionRecord(final Records record) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // If insert throws, setTransactionSuccessful is skipped and endTransaction in the
          // finally block rolls the insert back. The exception then reaches the subscriber as
          // onError.
          __insertionAdapterOfRecords.insert(record);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  // Deferred like generateQuestionRecord. The delete runs in its own transaction and completes
  // normally even when no row matched.
  @Override
  public Completable removeRecord(final Records record) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the DELETE bound with this record's id. Its count of affected rows is not
          // passed on, so callers cannot tell a removal from a no-op.
          __deletionAdapterOfRecords.handle(record);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  // Returns the wrong answers (isRight = 0) for one user, study type and itemCode, which the
  // parameter calls chapterCode. The list is emitted again each time the table changes.
  @Override
  public Flowable<List<Records>> getErrorQuestionList(final String userId, final int studyType,
      final String chapterCode) {
    final String _sql = "SELECT * FROM records WHERE userId = ? AND studyType = ? AND itemCode = ? AND isRight = 0";
    // The statement is taken from Room's pool and bound once here, at call time. Every later
    // re-run of the Flowable reuses these same three arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Passing null binds NULL, and `userId = NULL` matches no row, so a null userId or chapterCode
    // always yields an empty list rather than an error.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, studyType);
    _argIndex = 3;
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    // The table array names what to watch: a change to `records` triggers a fresh run of call()
    // and a new emission. The false argument means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"records"}, new Callable<List<Records>>() {
      @Override
      public List<Records> call() throws Exception {
        // Each emission opens a new cursor over the bound statement; the finally block below
        // closes it even if mapping a row throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run rather than per row. A column
          // missing from the result makes getColumnIndexOrThrow throw, and the Flowable ends with
          // an error.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qsType");
          final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rawAddTime");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfMkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "mkFlag");
          // Presized to the row count. An empty result leaves the loop unrun and emits an empty
          // list, not an error.
          final List<Records> _result = new ArrayList<Records>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Records _item;
            _item = new Records();
            // Nullable columns are checked with isNull first, so a NULL in the table becomes a
            // null field instead of a default number or string.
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
            _item.qsType = _cursor.getInt(_cursorIndexOfQsType);
            _item.isRight = _cursor.getInt(_cursorIndexOfIsRight);
            if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
              _item.userAnswer = null;
            } else {
              _item.userAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            }
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _item.itemCode = null;
            } else {
              _item.itemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _item.typeCode = null;
            } else {
              _item.typeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
              _item.rawAddTime = null;
            } else {
              _item.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
            }
            _item.studyType = _cursor.getInt(_cursorIndexOfStudyType);
            if (_cursor.isNull(_cursorIndexOfMkFlag)) {
              _item.mkFlag = null;
            } else {
              _item.mkFlag = _cursor.getString(_cursorIndexOfMkFlag);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement cannot be released after a single run, because every re-query needs it. It
      // goes back to the pool only when this Callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same filter as getErrorQuestionList minus the isRight condition. For example, a chapter
  // holding three records, two of them with isRight 0, gives three items here and two there.
  @Override
  public Flowable<List<Records>> getQuestionListByItemCode(final String userId,
      final int studyType, final String chapterCode) {
    final String _sql = "SELECT * FROM records WHERE userId = ? AND studyType = ? AND itemCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, studyType);
    _argIndex = 3;
    // As in the other queries, a null chapterCode binds NULL and so matches no row.
    if (chapterCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chapterCode);
    }
    // Watches the same table as getErrorQuestionList, so a single insert or delete causes both
    // Flowables to re-query.
    return RxRoom.createFlowable(__db, false, new String[]{"records"}, new Callable<List<Records>>() {
      @Override
      public List<Records> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qsType");
          final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rawAddTime");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfMkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "mkFlag");
          final List<Records> _result = new ArrayList<Records>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Records _item;
            _item = new Records();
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
            _item.qsType = _cursor.getInt(_cursorIndexOfQsType);
            _item.isRight = _cursor.getInt(_cursorIndexOfIsRight);
            if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
              _item.userAnswer = null;
            } else {
              _item.userAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            }
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _item.itemCode = null;
            } else {
              _item.itemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _item.typeCode = null;
            } else {
              _item.typeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
              _item.rawAddTime = null;
            } else {
              _item.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
            }
            _item.studyType = _cursor.getInt(_cursorIndexOfStudyType);
            if (_cursor.isNull(_cursorIndexOfMkFlag)) {
              _item.mkFlag = null;
            } else {
              _item.mkFlag = _cursor.getString(_cursorIndexOfMkFlag);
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

  // Looks up one record by user and question. The Single succeeds with the first matching row or
  // fails with EmptyResultSetException when none match.
  @Override
  public Single<Records> getQuestionByUserIdAndQuestionId(final String userId,
      final String questionId) {
    final String _sql = "SELECT * FROM records WHERE userId = ? AND questionId = ?";
    // Two placeholders, userId then questionId, bound immediately; both arrive as strings even
    // though the entity keeps these fields as longs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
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
    // createSingle runs this Callable once per subscription; an exception thrown inside reaches
    // the subscriber as onError.
    return RxRoom.createSingle(new Callable<Records>() {
      @Override
      public Records call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfQsType = CursorUtil.getColumnIndexOrThrow(_cursor, "qsType");
          final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
          final int _cursorIndexOfUserAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "userAnswer");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCode");
          final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rawAddTime");
          final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "studyType");
          final int _cursorIndexOfMkFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "mkFlag");
          final Records _result;
          // Only the first row is read; any further matching rows are ignored, so a duplicate
          // record for the same pair never makes this fail.
          if(_cursor.moveToFirst()) {
            _result = new Records();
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
            _result.qsType = _cursor.getInt(_cursorIndexOfQsType);
            _result.isRight = _cursor.getInt(_cursorIndexOfIsRight);
            if (_cursor.isNull(_cursorIndexOfUserAnswer)) {
              _result.userAnswer = null;
            } else {
              _result.userAnswer = _cursor.getString(_cursorIndexOfUserAnswer);
            }
            if (_cursor.isNull(_cursorIndexOfItemCode)) {
              _result.itemCode = null;
            } else {
              _result.itemCode = _cursor.getString(_cursorIndexOfItemCode);
            }
            if (_cursor.isNull(_cursorIndexOfTypeCode)) {
              _result.typeCode = null;
            } else {
              _result.typeCode = _cursor.getString(_cursorIndexOfTypeCode);
            }
            if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
              _result.rawAddTime = null;
            } else {
              _result.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
            }
            _result.studyType = _cursor.getInt(_cursorIndexOfStudyType);
            if (_cursor.isNull(_cursorIndexOfMkFlag)) {
              _result.mkFlag = null;
            } else {
              _result.mkFlag = _cursor.getString(_cursorIndexOfMkFlag);
            }
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty result is turned into an error whose message
          // includes the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled statement once this Callable is collected, not after each subscription.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The entity needs no type converters; every column maps straight to a long, int or string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
