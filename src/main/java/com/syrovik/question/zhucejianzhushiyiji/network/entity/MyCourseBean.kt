package com.syrovik.question.zhucejianzhushiyiji.network.entity

/**
 * 我的课程
 */
data class MyCourseBean(
    var effDate: String = "",
    var appHomePicUrl: String = "",
    var typeCode: String = "",
    var classParentId: String = "",
    var className: String = "",
    var introduce: String = ""
)
