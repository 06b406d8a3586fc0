/*
 * A dialog button handler that launches MemberCenterActivity from the given fragment and then
 * dismisses the dialog, leaving the current screen in place.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent

import com.syrovik.question.zhucejianzhushiyiji.view.activity.MemberCenterActivity

/**
 * 打开会员中心页面的点击事件
 *
 * @property context Context
 * @property fragment AnswerQuestionFragment
 */
internal class OpenMemberCenterListener(
    private val context: Context,
    private val fragment: AnswerQuestionFragment
) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        // The context only builds the intent; the fragment performs the start.
        val intent = Intent(context, MemberCenterActivity::class.java)
        fragment.startActivity(intent)
        di.dismiss()
    }
}
