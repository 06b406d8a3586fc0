/*
 * Outline entry holding a nullable list of CourseBean items.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity

/**
 * Only the list lacks a default, so callers must pass it, even as null.
 */
data class CourseOutlineBean(
    var id:Int = 0,
    var appCode:String = "",
    var versionNo:String = "",
    var threeClassifyId:String = "",
    var fourClassifyId:String = "",
    var fourClassifyName:String = "",
    var dictVideoInfoIdDtoList:List<CourseBean>?
)
