/*
 * Opens one Room database that holds the six business tables and hands out their DAOs. getInstance
 * builds it lazily with double-checked locking, so every caller in the process shares one instance
 * backed by one file name. Each abstract getter returns the DAO for one table, and a subclass
 * implements them.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.CollectionDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.ListNumDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.MKQuestionDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.NotesDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.PBRecordsDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.dao.RecordsDao;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.MKQuestion;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.PBRecords;
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records;

/**
 * 业务数据库：做题记录、收藏、笔记、章节统计、练题历史；
 * 题库是另一个文件 wyjzcjzs.db。
 * 不用预写日志（WAL）：同步数据上传的是 wyjzcjzs_business.db 这一个文件，数据须都在其中。
 */
@Database(entities = {ListNum.class, Records.class, PBRecords.class, Collection.class, Notes.class, MKQuestion.class}, version = 1, exportSchema = false)
public abstract class BusinessDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "wyjzcjzs_business.db";

    // Volatile, so a thread that sees a non-null reference also sees the fully built database.
    private static volatile BusinessDatabase instance;

    // The outer null check skips locking once the database is built. The inner check stops two
    // threads that both saw null from building two databases.
    public static BusinessDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (BusinessDatabase.class) {
                if (instance == null) {
                    // Uses the application context, so the shared database does not keep the
                    // caller's Activity alive.
                    instance = Room.databaseBuilder(context.getApplicationContext(), BusinessDatabase.class, DATABASE_NAME)
                            .setJournalMode(RoomDatabase.JournalMode.TRUNCATE).build();
                }
            }
        }
        return instance;
    }

    public abstract ListNumDao getListNumDao();

    public abstract RecordsDao getRecordsDao();

    public abstract PBRecordsDao getPBRecordsDao();

    public abstract MKQuestionDao getMKQuestionDao();

    public abstract CollectionDao getCollectionDao();

    public abstract NotesDao getNotesDao();
}
