/*
 * Binds each answer record to a numbered card cell and picks the cell background from the record's
 * state, so the grid shows at a glance which questions are right, wrong or unanswered.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.entity.AnswerQuestionRecordBean
import com.syrovik.question.zhucejianzhushiyiji.utils.ResourceUtils

class AnswerQuestionCardAdapter(layoutId: Int) : BaseQuickAdapter<AnswerQuestionRecordBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: AnswerQuestionRecordBean) {
        val tvQuestionCard = holder.getView<TextView>(R.id.tvItemAnswerQuestionCard)
        // Card numbers are 1-based, so adapter position 0 shows "1" and position 9 shows "10".
        tvQuestionCard.text = "${holder.absoluteAdapterPosition + 1}"
        // A right answer wins over every other state, whatever userAnswer holds.
        if (item.isRight) {
            tvQuestionCard.background = ResourceUtils.getDrawable(R.mipmap.question_options_right)
        } else {
            // A record that is not right and has a null or empty userAnswer counts as unanswered.
            // Only a non-empty answer gets the error background.
            if (TextUtils.isEmpty(item.userAnswer)) {
                tvQuestionCard.background = ResourceUtils.getDrawable(R.mipmap.question_options_normal)
            } else {
                tvQuestionCard.background = ResourceUtils.getDrawable(R.mipmap.question_options_error)
            }
        }
    }
}
