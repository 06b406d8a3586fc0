/*
 * Maps rows of the Room table "question"; every property is mutable and defaulted, so Question()
 * builds an empty row.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "question")
data class Question(
    @PrimaryKey @ColumnInfo(name = "id") var id: Long = 0,
    @ColumnInfo(name = "question_type") var questionType: Int = 0,
    @ColumnInfo(name = "question") var question: String = "",
    @ColumnInfo(name = "answer") var answer: String = "",
    @ColumnInfo(name = "resolve") var resolve: String? = "",
    @ColumnInfo(name = "type_code") var typeCode: String? = "",
    @ColumnInfo(name = "answer_json") var answerJson: String? = "",
)
