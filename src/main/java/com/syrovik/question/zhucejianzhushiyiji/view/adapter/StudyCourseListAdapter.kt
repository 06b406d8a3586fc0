/*
 * Shows a course title in a list row. The course whose classParentId equals the videoCode stored
 * in PreferenceUtils is drawn in red, and all others in black. Both branches cast the row
 * background to GradientDrawable to set a 1-pixel light-grey stroke, so any other background type
 * throws ClassCastException.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.network.entity.KeMuCourseBean
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils

class StudyCourseListAdapter(layoutId: Int) :
    BaseQuickAdapter<KeMuCourseBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: KeMuCourseBean) {
        holder.setText(R.id.tvItemTabStudyCourseTitle, item.classAsName)
        val classParentId = item.classParentId
        // The text colour is set in both branches so a recycled row does not stay red from an
        // earlier selected course.
        if (classParentId == PreferenceUtils.getInstance().videoCode) {
            holder.setTextColor(R.id.tvItemTabStudyCourseTitle, Color.RED)
            (holder.itemView.background as GradientDrawable).setStroke(1, Color.parseColor("#f1f1f1"))
        } else {
            holder.setTextColor(R.id.tvItemTabStudyCourseTitle, Color.BLACK)
            (holder.itemView.background as GradientDrawable).setStroke(1, Color.parseColor("#f1f1f1"))
        }
    }
}
