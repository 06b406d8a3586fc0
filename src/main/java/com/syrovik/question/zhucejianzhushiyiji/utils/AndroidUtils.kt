/*
 * Small device helpers that all read the application's global context: screen width, a device id,
 * dp conversion and view tags.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils

import android.provider.Settings
import android.view.View
import com.syrovik.question.zhucejianzhushiyiji.QuestionBankApplication
import java.util.UUID

/**
 * 设备、尺寸、View 相关工具
 */
object AndroidUtils {

    /**
     * 屏幕宽度（px）
     */
    @JvmStatic
    val screenWidth: Int
        get() = QuestionBankApplication.globalContext.resources.displayMetrics.widthPixels

    /**
     * 设备唯一标识（游客登录的 udid），由 ANDROID_ID 生成
     */
    @JvmStatic
    fun getUUID(): String {
        val androidId = Settings.Secure.getString(
            QuestionBankApplication.globalContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // nameUUIDFromBytes gives the same UUID for the same ANDROID_ID across calls. When that id
        // is empty, a new random UUID is made on every call instead.
        return if (androidId.isNullOrEmpty()) UUID.randomUUID().toString()
        else UUID.nameUUIDFromBytes(androidId.toByteArray()).toString()
    }

    @JvmStatic
    fun dp2px(dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel. For example, 10dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (dp * QuestionBankApplication.globalContext.resources.displayMetrics.density + 0.5f).toInt()
    }

    /**
     * View 的 tag 字符串，没有 tag 时为 ""
     */
    @JvmStatic
    fun getViewStringTag(view: View): String {
        return view.tag?.toString() ?: ""
    }
}
