/*
 * Room entity for the collection table; each public field is one column, and the @ColumnInfo names
 * override the field names, so itemCode is stored as chapter_code.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 收藏
 */
@Entity(tableName = "collection")
public class Collection {
    /**
     * The key is a boxed Long, so a null id on insert lets Room generate the key.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    @ColumnInfo(name = "user_id")
    public Long userId;          //用户id
    @ColumnInfo(name = "question_id")
    public Long questionId;      //题目id
    @ColumnInfo(name = "chapter_code")
    public String itemCode;      //章节code
    @ColumnInfo(name = "qs_type")
    public int qsType;           //题目类型
    @ColumnInfo(name = "raw_add_time")
    public String rawAddTime;    //添加时间
}
