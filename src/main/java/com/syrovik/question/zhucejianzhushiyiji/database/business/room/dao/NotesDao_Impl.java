/*
 * Implements NotesDao with Room for the notes table. The constructor builds three helpers once,
 * and every call reuses them: an insertion adapter, a delete-by-id adapter and a shared UPDATE
 * statement. The three write methods return Completables, so nothing touches the database until a
 * subscriber subscribes, and each does its work inside a transaction that commits only if no
 * exception escapes. The two read methods bind their arguments at call time and hand a query
 * callable to RxRoom, which runs it again whenever the notes table changes. Cursor rows are mapped
 * to Notes field by field, and SQL NULL stays Java null.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.rxjava3.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is final and set in the constructor; per-call values live only in locals or in the
 * returned Rx sources.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class NotesDao_Impl implements NotesDao {
  // The database that all adapters and statements run against; the write methods begin and end
  // their transactions on it.
  private final RoomDatabase __db;

  // Holds the compiled INSERT for notes; on a primary-key clash, OR ABORT makes the insert throw,
  // and the enclosing transaction rolls back.
  private final EntityInsertionAdapter<Notes> __insertionAdapterOfNotes;

  // Deletes by primary key only; every other field of the Notes passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<Notes> __deletionAdapterOfNotes;

  // Reused UPDATE statement; each acquire must be paired with a release so the compiled statement
  // can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateNote;

  public NotesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotes = new EntityInsertionAdapter<Notes>(__db) {
      @Override
      public String createQuery() {
        // This column order fixes placeholders 1 to 6 in bind below; itemCode is stored as
        // chapter_code and note as content.
        return "INSERT OR ABORT INTO `notes` (`id`,`user_id`,`question_id`,`chapter_code`,`content`,`raw_add_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notes value) {
        // Each boxed field is checked first because passing a null Long to bindLong would throw on
        // unboxing; null is stored as SQL NULL instead.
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
        if (value.note == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.note);
        }
        if (value.rawAddTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.rawAddTime);
        }
      }
    };
    // Room runs this adapter's statement once for each entity passed to handle.
    this.__deletionAdapterOfNotes = new EntityDeletionOrUpdateAdapter<Notes>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Notes value) {
        // A note whose id is null binds NULL, and because id = NULL is never true in SQL, no row
        // is deleted.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__preparedStmtOfUpdateNote = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new content and placeholder 2 is the id; updateNote binds them in
        // that order.
        final String _query = "UPDATE notes SET content = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // The insert runs only when the Completable is subscribed, on whatever scheduler the subscriber
  // supplies.
  @Override
  public Completable addNote(final Notes note) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfNotes.insert(note);
          // Success is marked only after the insert returns; if it throws, endTransaction rolls
          // back and the exception reaches the subscriber as onError.
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        // A Completable ignores the callable's value, so returning null simply signals completion.
        return null;
      }
    });
  }

  @Override
  public Completable removeNote(final Notes note) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded, so removing a note that is not stored still
          // completes normally.
          __deletionAdapterOfNotes.handle(note);
          __db.setTransactionSuccessful();
        } finally {
          __db.endTransaction();
        }
        return null;
      }
    });
  }

  @Override
  public Completable updateNote(final String noteId, final String noteContent) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The shared statement is taken here and given back in the finally block below, even when
        // the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateNote.acquire();
        int _argIndex = 1;
        if (noteContent == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, noteContent);
        }
        _argIndex = 2;
        // noteId arrives as a String and is bound as text, not as a long.
        if (noteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, noteId);
        }
        __db.beginTransaction();
        try {
          // The affected-row count is discarded, so an id that matches no row completes silently.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // The statement is released only after the transaction ends, so no other caller can
          // rebind it while this update is still pending.
          __preparedStmtOfUpdateNote.release(_stmt);
        }
      }
    });
  }

  @Override
  public Flowable<Notes> getNotes(final String questionId, final String userId) {
    // The callable below reads only the first matching row, so if a user has several notes for one
    // question, SQLite's row order decides which one is returned.
    final String _sql = "SELECT * FROM notes WHERE user_id = ? AND question_id = ?";
    // Acquired and bound now, when getNotes is called, and released only in finalize; it stays
    // bound for as long as the Flowable is reachable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The placeholder order follows the SQL, not the parameter list: userId fills 1 and questionId
    // fills 2.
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
    // With false, the query runs outside a transaction; because notes is the only observed table,
    // any write to it runs the callable again and may emit a new value.
    return RxRoom.createFlowable(__db, false, new String[]{"notes"}, new Callable<Notes>() {
      @Override
      public Notes call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run; if a column is renamed,
          // getColumnIndexOrThrow throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_code");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_add_time");
          final Notes _result;
          // With no matching row the result is null; RxRoom passes each result through a Maybe, so
          // a null result emits nothing rather than a null item.
          if(_cursor.moveToFirst()) {
            _result = new Notes();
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
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _result.note = null;
            } else {
              _result.note = _cursor.getString(_cursorIndexOfNote);
            }
            if (_cursor.isNull(_cursorIndexOfRawAddTime)) {
              _result.rawAddTime = null;
            } else {
              _result.rawAddTime = _cursor.getString(_cursorIndexOfRawAddTime);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // When the callable is garbage-collected, the bound query is returned to RoomSQLiteQuery's
      // shared pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Notes>> getNotesList(final String userId, final String chapterCode) {
    // Every matching row is returned, and no ORDER BY is applied, so list order follows SQLite's
    // scan order.
    final String _sql = "SELECT * FROM notes WHERE user_id = ? AND chapter_code = ?";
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
    return RxRoom.createFlowable(__db, false, new String[]{"notes"}, new Callable<List<Notes>>() {
      @Override
      public List<Notes> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "question_id");
          final int _cursorIndexOfItemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_code");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          final int _cursorIndexOfRawAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "raw_add_time");
          // The list is presized to the row count; with no matches it stays empty, and the empty
          // list is still emitted.
          final List<Notes> _result = new ArrayList<Notes>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // stops after the last.
          while(_cursor.moveToNext()) {
            final Notes _item;
            _item = new Notes();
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
            if (_cursor.isNull(_cursorIndexOfNote)) {
              _item.note = null;
            } else {
              _item.note = _cursor.getString(_cursorIndexOfNote);
            }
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

  // Notes needs no type converters, because every column maps to a Long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
