/*
 * Binds list rows for items that are Collection, Records or Notes, and keeps a multi-selection
 * used for deleting. convert fills in the time, shows the user's answer only for Records, and
 * picks the end icon from the delete-mode flag and the selected list. getQuestionTitle loads the
 * question text by id from database on an IO thread and writes it back on the main thread. The
 * delete-mode flag and listSelectedItems are shared between convert and the public methods, and
 * every change to them rebinds all rows.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.adapter

import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.QuestionDatabaseDao
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Question
import com.syrovik.question.zhucejianzhushiyiji.utils.AESUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * database defaults to null and is passed as is to QuestionDatabaseDao for each title lookup.
 */
class CommonRecordListAdapter<T> (layoutId: Int, var database: SQLiteDatabase? = null)
    : BaseQuickAdapter<T, BaseViewHolder>(layoutId) {

    /**
     * When true, rows show selected or unselected icons and tapping the icon toggles selection.
     * When false, rows show the "more" icon and taps on it do nothing here.
     */
    private var isReadyDeleteItems = false
    /**
     * Membership is tested through contains and remove, so whether two entity instances count as
     * the same item depends on their equals.
     */
    private val listSelectedItems = ArrayList<T>()

    override fun convert(holder: BaseViewHolder, item: T) {
        getQuestionTitle(item, holder)
        // Items of any other type get an empty time.
        val time: String = when (item) {
            is Collection -> {
                item.rawAddTime
            }
            is Records -> {
                item.rawAddTime
            }
            is Notes -> {
                item.rawAddTime
            }
            else -> {
                ""
            }
        }
        holder.setText(R.id.tvItemCommonRecordListTime, time)
        if (item is Records) {
            holder.setText(R.id.tvItemCommonRecordListAnswer, "你的答案：${item.userAnswer}")
            holder.setGone(R.id.tvItemCommonRecordListAnswer, false)
        } else {
            holder.setGone(R.id.tvItemCommonRecordListAnswer, true)
        }

        // Example: in delete mode a selected row shows ke_mu_selected and an unselected row shows
        // ke_mu_un_selected. Outside delete mode every row shows icon_more, whatever its
        // selection.
        val selectIconResId = if (isReadyDeleteItems) {
            if (listSelectedItems.contains(item)) {
                R.mipmap.ke_mu_selected
            } else {
                R.mipmap.ke_mu_un_selected
            }
        } else {
            R.mipmap.icon_more
        }
        holder.setImageResource(R.id.ivItemCommonRecordListEndIcon, selectIconResId)
        // The listener is replaced on each bind so it closes over the current item.
        // notifyDataSetChanged rebinds all rows so the toggled icon updates.
        holder.getView<ImageView>(R.id.ivItemCommonRecordListEndIcon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (isReadyDeleteItems) {
                    if (listSelectedItems.contains(item)) {
                        listSelectedItems.remove(item)
                    } else {
                        listSelectedItems.add(item)
                    }
                    notifyDataSetChanged()
                }
            }

        })
    }

    private fun getQuestionTitle(item: T, holder: BaseViewHolder) {
        val questionId = when (item) {
            is Collection -> {
                item.questionId
            }
            is Records -> {
                item.questionId
            }
            is Notes -> {
                item.questionId
            }
            else -> {
                -1L
            }
        }
        // -1 marks an item of no known type. Such rows skip the lookup and keep whatever title the
        // view already holds.
        if (questionId == -1L) {
            return
        }
        val title = holder.getView<View>(R.id.tvItemCommonRecordListTitle)
        title.tag = questionId // 行复用后，只写入本次绑定的题目

        QuestionDatabaseDao.getInstance().queryQuestionById(database, questionId.toInt())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Question> {
                override fun accept(question: Question) {
                    // The tag is compared with == against the boxed Long, which compares by value.
                    // Example: a row bound to question 5 and then rebound to question 9 before the
                    // first query returns has tag 9, so the late result for question 5 is dropped.
                    if (title.tag == questionId) holder.setText(R.id.tvItemCommonRecordListTitle, AESUtils.decode(question.question))
                }
            })
    }

    fun setReadyDeleteItems(isDeleteItem: Boolean) {
        this.isReadyDeleteItems = isDeleteItem
        notifyDataSetChanged()
    }

    fun isReadyDeleteStatus(): Boolean {
        return isReadyDeleteItems
    }

    fun addSelectedItem(item: T) {
        listSelectedItems.add(item)
        notifyDataSetChanged()
    }

    fun removeSelectedItem(item: T) {
        listSelectedItems.remove(item)
        notifyDataSetChanged()
    }

    fun isItemSelected(item: T): Boolean {
        return listSelectedItems.contains(item)
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller who changes it alters the selection
     * without triggering a refresh.
     */
    fun getSelectedItems(): ArrayList<T> {
        return listSelectedItems
    }
}
