/*
 * Course record holding a nullable list of outline entries beside its classification fields.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity

/**
 * Only the outline list lacks a default, so callers must pass it, even as null.
 */
data class CourseDetailBean(
    var id:Int = 0,
    var appCode:String = "",
    var versionNo:String = "",
    var classId:String = "",
    var threeClassifyId:String = "",
    var threeClassifyName:String = "",
    var fourClassifyIdDtoList: List<CourseOutlineBean>?
)
