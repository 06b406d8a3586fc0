/*
 * Holds one course video entry as a mutable data holder with no logic.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity

/**
 * Every property has a default, so CourseBean() builds an empty entry with zeros, empty strings
 * and isBuy false.
 */
data class CourseBean(
        var id: Int = 0,
        var appCode: String = "",
        var versionNo: String = "",
        var videoPackageId: String = "",
        var dictVideoInfoId: String = "",
        var sort: Int = 0,
        var videoLength: Int = 0,
        var videoHms: String = "",
        var videoName: String = "",
        var videoSize: String = "",
        var videoUrl: String = "",
        var isBuy: Boolean = false,
        var teacherId: String = ""
)
