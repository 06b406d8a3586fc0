/*
 * Reads the app version record from the "app" table of a caller-supplied SQLite database through
 * one shared instance. getLocationAppVersion runs the query and hands the cursor's first row to
 * parseApp, which copies the appCode and updateTime columns into an AppBean.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrovik.question.fangdichanjjr.entity.AppBean;

/**
 * APP版本信息数据库表格操作类
 */
public class AppDataBaseDao {

    /**
     * Set once under the class lock and declared volatile so other threads see a fully built
     * object; the instance carries no other state, so all callers share it.
     */
    private static volatile AppDataBaseDao instance;

    private AppDataBaseDao() {

    }

    /**
     * 获取单例实例对象
     *
     * @return AppDataBaseDao
     */
    public static AppDataBaseDao getInstance() {
        if (instance == null) {
            synchronized (AppDataBaseDao.class) {
                if (instance == null) {
                    instance = new AppDataBaseDao();
                }
            }
        }
        return instance;
    }

    /**
     * 查询本地APP版本
     * @return AppBean
     */
    public AppBean getLocationAppVersion(SQLiteDatabase readableDatabase) {
        Cursor cursor = readableDatabase.query("app", null, "",
                null, null, null, null);
        AppBean appBean = null;
        if (cursor.getCount() > 0) {
            // Only the first row is parsed; when the table has no rows the method returns null.
            cursor.moveToFirst();
            appBean = parseApp(cursor);
        }
        cursor.close();
        return appBean;
    }

    /**
     * 解析APP表中返回的数据
     * @param cursor
     * @return AppBean
     */
    private AppBean parseApp(Cursor cursor) {
        AppBean app = new AppBean();
        app.setAppCode(cursor.getString(cursor.getColumnIndex("appCode")));
        app.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
        return app;
    }

}
