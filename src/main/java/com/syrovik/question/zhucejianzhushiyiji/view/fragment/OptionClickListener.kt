/*
 * Handles a tap on an answer option. It first checks VIP status against the host activity's
 * current question index, then passes the option to the fragment's handler for the current
 * question type.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Question
import com.syrovik.question.zhucejianzhushiyiji.entity.QuestionOptionBean
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerQuestionActivity

import java.util.concurrent.atomic.AtomicReference

internal class OptionClickListener(
    private val option: QuestionOptionBean,
    private val tvOptionTitle: TextView,
    private val question: Question,
    private val userAnswer: AtomicReference<String?>,
    private val fragment: AnswerQuestionFragment,
    private val questionData: Question
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // requireActivity throws if the fragment is detached, and the cast expects the host to be
        // AnswerQuestionActivity.
        val answerQuestionActivity = fragment.requireActivity() as AnswerQuestionActivity
        val currentIndex = answerQuestionActivity.currentIndex
        // 如果大于8了，则必须要开了会员才能做题
        if (currentIndex >= 9 && !PreferenceUtils.getInstance().isVip()) {
            fragment.showBuyVipDialog()
        } else {
            val type = fragment.currentQuestionType
            // Types 2 and 3 share one handler, and any other type does nothing.
            when (type) {
                1 -> {
                    // The option counts as correct only when its itemDesc exactly equals the
                    // stored answer, and TextUtils.equals treats two nulls as equal.
                    val correct = TextUtils.equals(option.itemDesc, questionData.answer)
                    fragment.setSingleChoice(option, tvOptionTitle, correct, questionData, userAnswer.get())
                }
                2 -> fragment.setUndefinedChoice(option, tvOptionTitle)
                3 -> fragment.setUndefinedChoice(option, tvOptionTitle)
            }
        }
    }
}
