/*
 * Generic response wrapper: payload T, error code, message, course object, and a success flag that
 * defaults to false.
 */
package com.syrovik.question.zhucejianzhushiyiji.network.entity.base

import com.syrovik.question.zhucejianzhushiyiji.network.entity.KeMuCourseBean

data class BaseBean<T>(
    var data: T, // 具体数据
    var code: Int, // 错误码
    var message: String,
    var success: Boolean = false,
    var obj: KeMuCourseBean
)
