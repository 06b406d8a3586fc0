/*
 * One answer option, tied to its question by questionId; selected starts false.
 */
package com.syrovik.question.zhucejianzhushiyiji.entity

data class QuestionOptionBean(
    var answer: String,
    var id: Int,
    var itemDesc: String,//A 具体的选项
    var questionId: Int,//获取题目ID
    var selected: Boolean = false
)
