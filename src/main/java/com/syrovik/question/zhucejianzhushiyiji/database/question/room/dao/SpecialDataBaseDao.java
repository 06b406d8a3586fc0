/*
 * Reads one subject's special tags from the "special" table of a caller-supplied SQLite database
 * through one shared instance. getHomPageSpecialList selects rows by typeCode, turns each into a
 * Special via parseSpecial, and wraps the finished ArrayList in Observable.just, so the query has
 * already run on the calling thread when the Observable is returned.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Special;
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;

/**
 * 特殊标签数据库表格操作类
 */
public class SpecialDataBaseDao {

    /**
     * Set once under the class lock and volatile so other threads see a fully built object; the
     * instance carries no other state.
     */
    private static volatile SpecialDataBaseDao instance;

    private SpecialDataBaseDao() {

    }

    /**
     * 获取单例实例对象
     *
     * @return SpecialDataBaseDao
     */
    public static SpecialDataBaseDao getInstance() {
        if (instance == null) {
            synchronized (SpecialDataBaseDao.class) {
                if (instance == null) {
                    instance = new SpecialDataBaseDao();
                }
            }
        }
        return instance;
    }

    /**
     * 获取首页特殊标签
     * @param readableDatabase
     * @return Observable
     */
    public Observable<ArrayList<Special>> getHomPageSpecialList(SQLiteDatabase readableDatabase, String typeCode) {
        ArrayList<Special> specialList = new ArrayList<>();
        Cursor cursor = readableDatabase.query("special", null, "typeCode=?",
                new String[]{typeCode}, null, null, null);

        // With no matching row the loop and log line are skipped and an empty list is emitted.
        if (cursor.getCount()>0){
            while (cursor.moveToNext()){
                specialList.add(parseSpecial(cursor));
            }
            LogUtils.logInfo(specialList.size()+"");
        }
        cursor.close();
        return Observable.just(specialList);
    }

    /**
     * 解析Special表中返回的数据
     * @param cursor
     * @return Special
     */
    private Special parseSpecial(Cursor cursor) {
        Special special = new Special();
        // Columns are looked up by name on every row; subjectNum is read as an int and the other
        // three as strings.
        special.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        special.setTypeId(cursor.getString(cursor.getColumnIndex("typeId")));
        special.setTypeName(cursor.getString(cursor.getColumnIndex("typeName")));
        special.setSubjectNum(cursor.getInt(cursor.getColumnIndex("subjectNum")));
        return special;
    }

}
