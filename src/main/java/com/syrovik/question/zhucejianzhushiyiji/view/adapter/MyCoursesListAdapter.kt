/*
 * Fills a course list cell with each MyCourseBean's class name, its validity date behind a label,
 * and its picture, which Glide loads from appHomePicUrl.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.network.entity.MyCourseBean

class MyCoursesListAdapter(layoutId: Int) : BaseQuickAdapter<MyCourseBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: MyCourseBean) {
        holder.setText(R.id.tvItemCourseName, item.className)
        holder.setText(R.id.tvItemCourseTime, "有效期：${item.effDate}")
        val ivItemCoursePicture = holder.getView<ImageView>(R.id.ivItemCoursePicture)
        // The order_picture placeholder shows until Glide finishes loading the course picture.
        Glide.with(context).load(item.appHomePicUrl).placeholder(R.mipmap.order_picture).into(ivItemCoursePicture)
    }
}
