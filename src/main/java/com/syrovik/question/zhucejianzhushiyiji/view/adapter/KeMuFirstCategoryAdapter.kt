/*
 * Binds each KeMuBean row by writing its typeDesc into the tvItemKeMuCategoryName text view, so
 * the layout passed in must contain that id.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean

/**
 * 一级科目（考试）列表
 */
class KeMuFirstCategoryAdapter(layoutId: Int) : BaseQuickAdapter<KeMuBean, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: KeMuBean) {
        holder.setText(R.id.tvItemKeMuCategoryName, item.typeDesc)
    }
}
