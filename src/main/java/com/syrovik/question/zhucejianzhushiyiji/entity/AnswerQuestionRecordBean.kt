/*
 * Records a user's answer to one question; questionId has no default and must be given.
 */
package com.syrovik.question.zhucejianzhushiyiji.entity

data class AnswerQuestionRecordBean(
    var isRight: Boolean = false,
    var isAnswer: Boolean = false,
    var userAnswer:String="",
    var questionId:Int
)
