/*
 * Carries one record's nineteen mutable fields, with value equality, copy and toString generated
 * by the data class.
 */
package com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity

/**
 * All properties have defaults, so Kotlin also generates a no-argument constructor; id stays null
 * until something assigns it.
 */
data class MKQuestion(
    var id: Long? = null,
    var typeCode: String = "",
    var itemCode: String = "",
    var itemName: String = "",
    var mkType: Int = 0,
    var userId: Long = 0,
    var isSubmit: Int = 0,
    var isAll: Int = 0,
    var idx: Int = 0,
    var addTime: String = "",
    var questionIds: String = "",
    var errorQuestionIds: String = "",
    var yTime: Int = 0,
    var alreadyNum: Int = 0,
    var totalNum: Int = 0,
    var rightNum: Int = 0,
    var flag: String = "",
    var allJson: String = "",
    var errorJson: String = ""
)
