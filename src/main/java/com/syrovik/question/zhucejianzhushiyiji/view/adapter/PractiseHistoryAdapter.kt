/*
 * Fills a practise-history row from an MKQuestion with its title, a mode label picked from mkType,
 * the question count, the time and how much of the set is done. The completion share is worked out
 * with BigDecimal so it always shows two decimals.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.MKQuestion
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerQuestionActivity

import java.math.BigDecimal
import java.math.RoundingMode

class PractiseHistoryAdapter(layoutId: Int) : BaseQuickAdapter<MKQuestion, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: MKQuestion) {
        holder.setText(R.id.tvItemPractiseHistoryTitle, item.itemName)
        val mkType = item.mkType
        // An mkType that matches none of the four AnswerQuestionActivity modes gives an empty
        // label, which also clears text left on a reused row.
        val modeName = when (mkType) {
            AnswerQuestionActivity.MODE_PRACTISE_STUDY -> "自学模式"

            AnswerQuestionActivity.MODE_PRACTISE_PRACTICE -> "刷题模式"

            AnswerQuestionActivity.MODE_PRACTISE_MISTAKE -> "错题"

            AnswerQuestionActivity.MODE_PRACTISE_EVERYDAY -> "每日一练"

            else -> {
                ""
            }
        }

        holder.setText(R.id.tvItemPractiseHistoryMode, modeName)
        holder.setText(R.id.tvItemPractiseHistoryCount, "共${item.totalNum}题")
        holder.setText(R.id.tvItemPractiseHistoryTime, item.addTime)

        // This guard stops a division by zero. A set with no questions shows a plain "0%" with no
        // decimals.
        if (item.totalNum > 0) {
            val bigAlreadyNum = BigDecimal(item.alreadyNum.toDouble().toString()).setScale(4, RoundingMode.HALF_UP)
            val bigTotalNum = BigDecimal(item.totalNum.toDouble().toString()).setScale(4, RoundingMode.HALF_UP)
            // For example, 1 of 3 gives 1.0000/3.0000 = 0.3333, then 33.3300 after multiplying by
            // 100, then 33.33 as "33.33%". 2 of 2 gives "100.00%".
            val completePercent =
                bigAlreadyNum.divide(bigTotalNum, RoundingMode.HALF_EVEN)
                    .multiply(BigDecimal.valueOf(100)).setScale(2, RoundingMode.HALF_UP)
            holder.setText(R.id.tvItemPractiseHistoryCompletedPercent, "$completePercent%")
        } else {
            holder.setText(R.id.tvItemPractiseHistoryCompletedPercent, "0%")
        }
    }
}
