/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default locale and time zone, using a
 * new SimpleDateFormat for each call.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式化
 */
object TimeUtils {

    /**
     * 毫秒转完整日期时间：yyyy-MM-dd HH:mm:ss
     */
    @JvmStatic
    fun millisecondConvertFullDate(millisecond: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millisecond))
    }
}
