/*
 * Fills a list cell for each ListNum with an optional chapter title and a question count. The
 * count is one of three counters on each item, picked by the adapter's type. The titles come from
 * a separate list, set through setListNumTitle, and are matched to rows by position.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListBean
import com.syrovik.question.zhucejianzhushiyiji.utils.AndroidUtils

class ListNumAdapter(layoutId: Int, var type: Int = 0) :
    BaseQuickAdapter<ListNum, BaseViewHolder>(layoutId) {

    companion object {
        const val TYPE_SHOW_MY_COLLECTION = 1
        const val TYPE_SHOW_MY_NOTE = 2
        const val TYPE_SHOW_MY_MISTAKE = 3
    }

    /**
     * These titles are paired with rows by adapter position. While this list is empty, convert
     * leaves the title view untouched.
     */
    private val chapterTitles = ArrayList<ListBean>()

    fun setListNumTitle(titles: List<ListBean>) {
        this.chapterTitles.clear()
        this.chapterTitles.addAll(titles)
    }

    override fun convert(holder: BaseViewHolder, item: ListNum) {
        if (chapterTitles.isNotEmpty()) {
            val textView = holder.getView<TextView>(R.id.tvItemListNumFirstChapterTitle)
            // The title list must line up index for index with the adapter's items, so it needs at
            // least as many entries as there are rows.
            val chapter = chapterTitles[holder.absoluteAdapterPosition]
            val title = chapter.title
            val layoutParams = textView.layoutParams as ViewGroup.MarginLayoutParams
            // A title that opens with 【 gets a 5dp left margin. Any other title gets 15dp.
            if (title.startsWith("【")) {
                layoutParams.leftMargin = AndroidUtils.dp2px(5f)
            } else {
                layoutParams.leftMargin = AndroidUtils.dp2px(15f)
            }
            textView.layoutParams = layoutParams
            textView.text = title
        }

        // With the default type 0, or any value other than the three constants, the shown count is
        // 0.
        val totalCount = when (type) {
            TYPE_SHOW_MY_COLLECTION -> {
                item.collectNum
            }

            TYPE_SHOW_MY_NOTE -> {
                item.noteNum

            }

            TYPE_SHOW_MY_MISTAKE -> {
                item.errorNum
            }

            else -> {
                0
            }
        }
        holder.setText(R.id.tvItemListNumFirstTotalCount, "共${totalCount}题")
    }
}
