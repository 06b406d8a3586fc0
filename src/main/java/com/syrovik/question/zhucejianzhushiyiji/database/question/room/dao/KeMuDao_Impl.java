/*
 * Implements KeMuDao with Room's query helpers. getFirstCategoryKeMuByAppCode binds the appCode to
 * a pooled statement, runs it on the RoomDatabase held in __db, and turns each returned row into a
 * KeMu built from the id, typeCode, typeDesc, parentId and appCode columns. The cursor and
 * statement are handed back in a finally block.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.KeMu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 科目数据库表格操作类
 */
@SuppressWarnings("unchecked")
public final class KeMuDao_Impl implements KeMuDao {
  private final RoomDatabase __db;

  public KeMuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * 根据appCode获取对应科目一级分类
   *
   * @param appCode
   * @return List
   */
  @Override
  public List<KeMu> getFirstCategoryKeMuByAppCode(final String appCode) {
    // "limit 0,6" skips no rows and returns at most six, in whatever order SQLite yields them,
    // since there is no ORDER BY.
    final String _sql = "select * from kemu where appCode = ? limit 0,6";
    // Takes a query object from Room's pool, sized for one bound argument.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null appCode is bound as SQL NULL, and "appCode = NULL" is never true in SQL, so the
    // result is then an empty list.
    if (appCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, appCode);
    }
    __db.assertNotSuspendingTransaction();
    // The false argument tells DBUtil not to copy the cursor into memory, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "typeCode");
      final int _cursorIndexOfTypeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "typeDesc");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parentId");
      final int _cursorIndexOfAppCode = CursorUtil.getColumnIndexOrThrow(_cursor, "appCode");
      // The list is presized to the row count, so it grows no further while rows are added.
      final List<KeMu> _result = new ArrayList<KeMu>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final KeMu _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTypeCode;
        if (_cursor.isNull(_cursorIndexOfTypeCode)) {
          _tmpTypeCode = null;
        } else {
          _tmpTypeCode = _cursor.getString(_cursorIndexOfTypeCode);
        }
        final String _tmpTypeDesc;
        if (_cursor.isNull(_cursorIndexOfTypeDesc)) {
          _tmpTypeDesc = null;
        } else {
          _tmpTypeDesc = _cursor.getString(_cursorIndexOfTypeDesc);
        }
        final String _tmpParentId;
        if (_cursor.isNull(_cursorIndexOfParentId)) {
          _tmpParentId = null;
        } else {
          _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
        }
        final String _tmpAppCode;
        if (_cursor.isNull(_cursorIndexOfAppCode)) {
          _tmpAppCode = null;
        } else {
          _tmpAppCode = _cursor.getString(_cursorIndexOfAppCode);
        }
        _item = new KeMu(_tmpId,_tmpTypeCode,_tmpTypeDesc,_tmpParentId,_tmpAppCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping a row throws, closing the cursor and returning the statement to
      // RoomSQLiteQuery's pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no Room type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
