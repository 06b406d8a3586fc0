/*
 * Room entity for the records table; no field has a @ColumnInfo name, so each column takes its
 * field's name as written.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 做题记录
 */
@Entity(tableName = "records")
public class Records {
    /**
     * The key is a boxed Long, so Room generates it when a record is inserted with a null id.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Long userId;          //用户id
    public Long questionId;      //题目id
    /**
     * Primitive ints here can never be null and default to 0 when left unset.
     */
    public int qsType;           //题目类型
    public int isRight;          //是否正确 1正确 0错误
    public String userAnswer;    //用户答案
    public String itemCode;      //章节code
    public String typeCode;      //科目code
    public String rawAddTime;    //添加时间
    public int studyType;        //学习类型
    public String mkFlag;
}
