/*
 * Room entity linking a question id to a special question id and type code in
 * listquestionrelation.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "listquestionrelation")
data class ListQuestionRelation(
    @PrimaryKey @ColumnInfo(name = "id") var id: Long = 0,
    @ColumnInfo(name = "question_id") var questionId: Int = 0,
    @ColumnInfo(name = "special_question_id") var specialQuestionId: String? = "",
    @ColumnInfo(name = "type_code") var typeCode: String = "",
)
