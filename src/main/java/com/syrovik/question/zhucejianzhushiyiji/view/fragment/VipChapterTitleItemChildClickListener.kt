/*
 * Handles taps on child views inside the rows of the VIP chapter list on TabHomePageFragment. The
 * buy controls open MemberCenterActivity. The question-mode label opens a QuestionModeDialog
 * preset with default constants, and choosing a mode redraws the fragment's
 * vipChapterTitleAdapter. The adapter and position arguments are not used, and any other view id
 * does nothing.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MemberCenterActivity
import com.syrovik.question.zhucejianzhushiyiji.widget.dialog.QuestionModeDialog

class VipChapterTitleItemChildClickListener(private val fragment: TabHomePageFragment) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            // The buy button and the buy layout start the same screen.
            R.id.btnItemVipBuy, R.id.buyLayOut -> {
                fragment.startActivity(Intent(fragment.context, MemberCenterActivity::class.java))
            }
            R.id.tvItemCategoryTitleQuestionMode -> {
                // requireContext throws if the fragment is not attached when the label is tapped.
                QuestionModeDialog.create(fragment.requireContext())
                    .setDefaultCountType(ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)
                    .setDefaultModeType(ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE)
                    .setSelectedListener(object : QuestionModeDialog.IQuestionModeSelectedLister {
                        override fun onQuestionModeSelected() {
                            // notifyDataSetChanged rebinds every row, not just the tapped
                            // position.
                            fragment.vipChapterTitleAdapter.notifyDataSetChanged()
                        }
                    }).show()
            }
        }
    }
}
