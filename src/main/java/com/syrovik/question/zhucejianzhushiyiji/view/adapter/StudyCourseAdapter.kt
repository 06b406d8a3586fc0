/*
 * Binds a KeMuCourseBean to a course card. The card shows the title, an HTML-formatted lesson and
 * hours line, the original and sale prices, the learner count, and up to two teacher entries
 * inflated into a LinearLayout. The teacher container is emptied on every bind before views are
 * added, because the holder may be recycled from another course.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.network.entity.KeMuCourseBean
import com.syrovik.question.zhucejianzhushiyiji.utils.HtmlUtils

class StudyCourseAdapter(layoutId: Int) : BaseQuickAdapter<KeMuCourseBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: KeMuCourseBean) {
        // One inflater is made per bind and reused for each teacher view below.
        val inflater = LayoutInflater.from(context)
        holder.setText(R.id.tvItemTabStudyCourseTitle, item.classAsName)
        holder.setText(
            R.id.tvItemTabStudyCourseTime,
            HtmlUtils.convertHtmlText(
                "",
                "课时：${item.videoTotalNumber}节       共 ${item.strVideoTotalLength} 小时",
                "#FE3E4F"
            )
        )
        holder.setText(R.id.tvItemStudyCourseOldPrice, HtmlUtils.convertHtmlDeleteLabel(item.price))
        holder.setText(R.id.tvItemStudyCourseRealPrice, "￥${item.salePrice}")
        holder.setText(R.id.tvItemStudyCourseStudyNum, "${item.saleNum}人学习")
        val videoTeacherDtoList = item.videoTeacherDtoList
        val llItemStudyCourseTeacher = holder.getView<LinearLayout>(R.id.llItemStudyCourseTeacher)
        // Without this clear, teacher views would pile up on each rebind, and a reused row would
        // show teachers from an earlier course.
        llItemStudyCourseTeacher.removeAllViews()
        if (videoTeacherDtoList != null && videoTeacherDtoList.isNotEmpty()) {
            // setGone(false) and the visibility assignment both make the container visible again.
            // This undoes the GONE that the else branch may have set for an earlier item.
            holder.setGone(R.id.llItemStudyCourseTeacher, false)
            llItemStudyCourseTeacher.visibility = View.VISIBLE
            // Only the first two teachers are shown. Five teachers give min(2, 5) = 2, so indices
            // 0 and 1 are used, and one teacher gives only index 0.
            for (i in 0 until kotlin.math.min(2, videoTeacherDtoList.size)) {
                // Inflating with the container as parent but attachToRoot false gives the view the
                // container's layout params, while addView below does the attaching.
                val teacherView = inflater.inflate(
                    R.layout.item_study_course_teacher,
                    llItemStudyCourseTeacher, false
                )
                // The !! assumes the teacher layout has these ids. If one is missing, binding
                // throws a NullPointerException.
                val tvItemTeacherName = teacherView.findViewById<TextView>(R.id.tvItemTeacherName)!!
                val ivItemTeacherPhoto = teacherView.findViewById<ShapeableImageView>(R.id.ivItemTeacherPhoto)!!
                tvItemTeacherName.text = videoTeacherDtoList[i].teacherName
                Glide.with(context).load(videoTeacherDtoList[i].teacherImg)
                    .placeholder(R.mipmap.user_photo_default).into(ivItemTeacherPhoto)
                llItemStudyCourseTeacher.addView(teacherView)
            }
        } else {
            // A null or empty teacher list hides the whole container.
            llItemStudyCourseTeacher.visibility = View.GONE
        }
    }
}
