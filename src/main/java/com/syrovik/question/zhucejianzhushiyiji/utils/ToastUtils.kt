/*
 * Shows a short toast, centred on screen, built from the application's global context so callers
 * need no context of their own.
 */
package com.syrovik.question.zhucejianzhushiyiji.utils

import android.view.Gravity
import android.widget.Toast

import com.syrovik.question.zhucejianzhushiyiji.QuestionBankApplication

/**
 * @Description toast信息
 *
 */
fun toast(msg: String) {
    val toast = Toast.makeText(
        QuestionBankApplication.globalContext,
        msg,
        Toast.LENGTH_SHORT
    )
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}
