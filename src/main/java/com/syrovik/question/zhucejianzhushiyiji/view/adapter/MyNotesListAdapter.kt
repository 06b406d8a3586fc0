/*
 * Shows each Notes entry as a list cell holding the note text and its rawAddTime, both set as
 * plain text.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes

class MyNotesListAdapter(layoutId: Int) : BaseQuickAdapter<Notes, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: Notes) {
        holder.setText(R.id.tvItemNotesTitle, item.note)
        holder.setText(R.id.tvItemNoteTime, item.rawAddTime)
    }
}
