/*
 * Teacher record in which every field is a nullable string.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity

/**
 * Every field defaults to an empty string, so it can be built with no arguments, yet any field may
 * still hold null.
 */
data class CourseTeacherBean(
    var teacherName: String? = "",
    var id: String? = "",
    var teacherLabel: String? = "",
    var introduce: String? = "",
    var appCode: String? = "",
    var versionNo: String? = "",
    var teacherImg: String? = "",
    var teacherId: String? = ""
)
