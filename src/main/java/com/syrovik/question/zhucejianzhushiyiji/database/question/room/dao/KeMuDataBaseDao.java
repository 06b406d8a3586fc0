/*
 * Reads subject categories from the "kemu" table of a caller-supplied SQLite database through one
 * shared instance. queryKeMuFirstCategory selects rows with a fixed appCode, and
 * queryKeMuSecondCategory selects rows whose parentId equals a given code. Both pass each row to
 * parseKeMu, which fills a KeMuBean from the typeCode, typeDesc, parentId and appCode columns.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean;
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 科目数据库表格操作类
 */
public class KeMuDataBaseDao {

    private static volatile KeMuDataBaseDao instance;

    private KeMuDataBaseDao() {

    }

    /**
     * 获取单例实例对象
     *
     * @return KeMuDataBaseDao
     */
    public static KeMuDataBaseDao getInstance() {
        if (instance == null) {
            synchronized (KeMuDataBaseDao.class) {
                if (instance == null) {
                    instance = new KeMuDataBaseDao();
                }
            }
        }
        return instance;
    }

    /**
     * 根据appCode获取对应的科目一级分类
     * @param readableDatabase
     * @return List
     */
    public List<KeMuBean> queryKeMuFirstCategory(SQLiteDatabase readableDatabase) {
        List<KeMuBean> list = new ArrayList<>();
        // The appCode is a fixed literal rather than a parameter, so every call against the same
        // database returns the same rows.
        Cursor cursor = readableDatabase.query("kemu", null, "appCode=?",
                new String[]{"wyjzcjzs"},null,null,null);

        // An empty result skips the loop and the log line and returns an empty list, never null.
        if (cursor.getCount()>0){
            while (cursor.moveToNext()){
                list.add(parseKeMu(cursor));
            }
            LogUtils.logInfo(list.size()+"");
        }
        cursor.close();
        return list;
    }

    /**
     * 根据一级分类的typeCode获取对应的科目二级分类
     * @param readableDatabase
     * @param firstCategoryCode 一级分类typeCode
     * @return List
     */
    public List<KeMuBean> queryKeMuSecondCategory(SQLiteDatabase readableDatabase,String firstCategoryCode) {
        List<KeMuBean> list = new ArrayList<>();
        // Android's query binding rejects a null selection argument with IllegalArgumentException,
        // so firstCategoryCode must not be null.
        Cursor cursor = readableDatabase.query("kemu", null, "parentId=?",
                new String[]{firstCategoryCode},null,null,null);

        if (cursor.getCount()>0){
            while (cursor.moveToNext()){
                list.add(parseKeMu(cursor));
            }
            LogUtils.logInfo(list.size()+"");
        }
        cursor.close();
        return list;
    }

    /**
     * 解析KeMu表中返回的数据
     * @param cursor
     * @return KeMuBean
     */
    private KeMuBean parseKeMu(Cursor cursor) {
        KeMuBean keMuBean = new KeMuBean();
        // Each column index is looked up by name for every row, so the column order of the SELECT
        // * result does not matter.
        keMuBean.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
        keMuBean.setTypeDesc(cursor.getString(cursor.getColumnIndex("typeDesc")));
        keMuBean.setParentId(cursor.getString(cursor.getColumnIndex("parentId")));
        keMuBean.setAppCode(cursor.getString(cursor.getColumnIndex("appCode")));
        return keMuBean;
    }
}
