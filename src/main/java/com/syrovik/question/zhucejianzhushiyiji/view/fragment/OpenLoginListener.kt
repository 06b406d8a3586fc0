/*
 * A dialog button handler that starts LoginActivity through the given fragment, then triggers back
 * navigation on that fragment's host activity.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.syrovik.question.zhucejianzhushiyiji.view.activity.LoginActivity

/**
 * 打开登录页面的点击事件
 *
 * @property context Context
 * @property fragment AnswerQuestionFragment
 */
internal class OpenLoginListener(
    private val context: Context,
    private val fragment: AnswerQuestionFragment
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        val intent = Intent(context, LoginActivity::class.java)
        fragment.startActivity(intent)
        // With the safe call, the back press is skipped when the fragment has no activity.
        fragment.activity?.onBackPressed()
    }
}
