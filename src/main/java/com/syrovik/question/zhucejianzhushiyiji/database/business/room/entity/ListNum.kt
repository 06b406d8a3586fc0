/*
 * Room entity for one row of counters, which ListNumDao queries by user_id, type_code and
 * study_mode. That DAO inserts rows and raises or lowers one counter at a time.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id starts null so that Room's autoGenerate assigns it on insert. The property studyType maps to
 * the column study_mode, the name used in ListNumDao's queries.
 */
@Entity
data class ListNum(
    @PrimaryKey(autoGenerate = true) var id: Long? = null,             //id
    @ColumnInfo(name = "type_code") var typeCode: String? = "",         //章节/模考编号
    @ColumnInfo(name = "readyNum") var readyNum: Int = 0,              //做题数
    @ColumnInfo(name = "errorNum") var errorNum: Int = 0,              //错题数
    @ColumnInfo(name = "noteNum") var noteNum: Int = 0,                //笔记数
    @ColumnInfo(name = "collectNum") var collectNum: Int = 0,          //收藏数
    @ColumnInfo(name = "user_id") var userId: Long = 0L,               //用户id
    @ColumnInfo(name = "study_mode") var studyType: Int = 0,           //学习类型
    @ColumnInfo(name = "pb_errorNum") var pbErrorNum: Int = 0,         //普标错题数
)
