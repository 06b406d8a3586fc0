/*
 * Lays out shortcut tiles, each a quarter of the screen wide, showing a name and an icon. The icon
 * is chosen from the tile's typeName by exact string match and loaded into the ImageView through
 * Glide. The width is set again on every bind, because recycled holders carry over their old
 * layout params.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Special
import com.syrovik.question.zhucejianzhushiyiji.utils.AndroidUtils

class SpecialAdapter(layoutId: Int) : BaseQuickAdapter<Special, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: Special) {
        //每项宽度固定为屏幕宽度的四分之一，一行并排4个。
        val screenWidth = AndroidUtils.screenWidth
        val clItemSpecial = holder.getView<ConstraintLayout>(R.id.clItemSpecial)
        val marginLayoutParams = clItemSpecial.layoutParams
        // This is integer division, so any remainder is dropped. For example, a 1080px-wide screen
        // gives tiles 270px wide.
        marginLayoutParams.width = screenWidth / 4
        clItemSpecial.layoutParams = marginLayoutParams
        holder.setText(R.id.tvItemSpecialName, item.typeName)
        // A typeName that matches none of the labels falls back to special_simulation, the same
        // icon used by the two labels just above it.
        val iconResId = when (item.typeName) {
            "综合练习" -> {
                R.mipmap.special_synthesize
            }

            "章节练习" -> {
                R.mipmap.special_chapter
            }

            "每日一练" -> {
                R.mipmap.special_everyday
            }

            "练题历史" -> {
                R.mipmap.special_practice_history
            }

            "我的错题" -> {
                R.mipmap.special_my_mistake
            }

            "我的笔记" -> {
                R.mipmap.special_my_note
            }

            "我的收藏" -> {
                R.mipmap.special_my_collection
            }

            "历年真题" -> {
                R.mipmap.special_past_year_question
            }

            "会员中心" -> {
                R.mipmap.special_vip_center
            }

            "模拟押题" -> {
                R.mipmap.special_simulation
            }

            "模拟练习" -> {
                R.mipmap.special_simulation
            }

            else -> {
                R.mipmap.special_simulation
            }
        }
        // Glide is given a resource id here, and it loads the local mipmap the same way it would
        // load a URL.
        Glide.with(context).load(iconResId).into(holder.getView<ImageView>(R.id.ivItemSpecialIcon))
    }

}
