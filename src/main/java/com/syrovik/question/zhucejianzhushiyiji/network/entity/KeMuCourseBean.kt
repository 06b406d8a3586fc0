/*
 * Holds one course's titles, teachers, prices, sales count and purchase flag, with every field
 * defaulted so an instance can be built without arguments.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity

/**
 * Prices, counts and video lengths are stored as strings, so any arithmetic or numeric sorting on
 * them needs parsing first.
 */
data class KeMuCourseBean(
    var className: String="",
    var classAsName: String="",
    var classSubName: String="",
    var videoTotalNumber: String="",
    var strVideoTotalLength: String="",
    var videoTeacherDtoList: MutableList<CourseTeacherBean>? = null,
    var price: String = "",
    var salePrice: String = "",
    var saleNum: String = "",
    var classParentId: String = "",
    var introduce: String = "",
    var appHomePicUrl: String = "",
    var isBuy: Boolean = false
)
