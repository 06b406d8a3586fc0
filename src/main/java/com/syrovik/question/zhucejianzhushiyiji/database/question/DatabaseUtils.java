/*
 * Keeps one process-wide, read-only SQLiteDatabase handle on the question database. getInstance
 * creates the singleton lazily with double-checked locking on a volatile field. getDatabase
 * reopens the file whenever there is no handle yet or the last one was closed.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 题库数据库连接：只读打开一次，供各题库DAO共用
 */
public class DatabaseUtils {

    /**
     * Volatile so that a thread passing the first null check sees a fully constructed instance.
     */
    private static volatile DatabaseUtils instance;

    private SQLiteDatabase database;

    private DatabaseUtils() {

    }

    public static DatabaseUtils getInstance() {
        if (instance == null) {
            synchronized (DatabaseUtils.class) {
                if (instance == null) {
                    instance = new DatabaseUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two threads arriving together cannot both open a handle; the context is used
     * only to build the path when opening.
     */
    public synchronized SQLiteDatabase getDatabase(Context context) {
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(
                    DatabaseHelper.getDatabaseDir(context) + DatabaseHelper.DATABASE_NAME, null,
                    SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        }
        return database;
    }
}
