/*
 * Shared list screen for per-chapter question records of type T. Subclasses supply the query, the
 * question id, the stored answer and the delete. A tap opens the question in single-question mode,
 * or toggles the item's selection while the adapter is in delete status. The title bar's end
 * button drives the mode: the first press enters delete status, and the next press confirms and
 * deletes the selected records, or just leaves the mode if none are selected. The list is
 * refreshed only by the Flowable from getRecordList.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityMyRecordListBinding
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.CommonRecordListAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 我的收藏、我的错题共用：本章节的题目列表
 * 点击题目单题查看，编辑后勾选删除
 */
abstract class MyRecordListActivity<T> : BaseActivity<ActivityMyRecordListBinding>() {

    private lateinit var adapter: CommonRecordListAdapter<T>
    private var pageTitle = ""
    private var chapterCode = ""
    /**
     * Protected because subclasses use parentChapterCode and listNumId when they update the counts
     * in removeRecord.
     */
    protected var parentChapterCode = ""
    protected var listNumId: Long = 0
    private var disposable: Disposable? = null

    /**
     * 删除提示中的名称：收藏、错题
     */
    protected abstract val recordName: String

    /**
     * Subscribed once in initData; each emission replaces the adapter's whole list.
     */
    protected abstract fun getRecordList(userId: String, chapterCode: String): Flowable<MutableList<T>>

    protected abstract fun getQuestionId(record: T): Long

    /**
     * 单题查看时带上的答案
     */
    protected open fun getUserAnswer(record: T) = ""

    /**
     * 删除记录，本章节和上级章节的对应计数减一
     */
    protected abstract fun removeRecord(record: T, userId: String): Completable

    override fun setLayoutViewBinding(): ActivityMyRecordListBinding {
        return ActivityMyRecordListBinding.inflate(layoutInflater)
    }

    override fun initData() {
        pageTitle = intent.getStringExtra(ListNumActivity.KEY_PAGE_TITLE) ?: ""
        chapterCode = intent.getStringExtra(ListNumActivity.KEY_CHAPTER_CODE) ?: ""
        parentChapterCode = intent.getStringExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE) ?: ""
        listNumId = intent.getLongExtra(ListNumActivity.KEY_LIST_NUM_ID, 0)
        initTitleBar(pageTitle, true, false, "编辑")

        binding.rvMyRecordList.layoutManager = LinearLayoutManager(this)
        // The adapter also gets the question database from DatabaseUtils, separate from the
        // BusinessDatabase the subclasses read records from.
        adapter = CommonRecordListAdapter(R.layout.item_common_record_list, DatabaseUtils.getInstance().getDatabase(this))
        binding.rvMyRecordList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // In delete status a tap only flips the item's selection and never opens the question.
            if (adapter.isReadyDeleteStatus()) {
                if (adapter.isItemSelected(item)) adapter.removeSelectedItem(item) else adapter.addSelectedItem(item)
            } else {
                skipToAnswerQuestionPage(getQuestionId(item), getUserAnswer(item))
            }
        }

        disposable = getRecordList(PreferenceUtils.getInstance().userId, chapterCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.setList(it) }, {})
    }

    /**
     * 单题模式查看题目
     */
    private fun skipToAnswerQuestionPage(questionId: Long, userAnswer: String) {
        val intent = Intent(this, AnswerQuestionActivity::class.java)
        intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_SINGLE, "single")
        intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_ID, questionId)
        intent.putExtra("topicCode", chapterCode)
        intent.putExtra("topicTitle", pageTitle)
        intent.putExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE, parentChapterCode)
        intent.putExtra("userAnswer", userAnswer)
        startActivity(intent)
    }

    /**
     * 编辑：进入勾选状态；删除：删除勾选的记录
     */
    override fun doClickTitleBarEndTitle() {
        if (!adapter.isReadyDeleteStatus()) {
            adapter.setReadyDeleteItems(true)
            tvTitleBarEndTitle.text = "删除"
            return
        }
        // Copied so that the count in the message and the records deleted stay the same after
        // exitDeleteStatus clears the adapter's own selected collection.
        val selectedItems = ArrayList(adapter.getSelectedItems())
        // Pressing 删除 with nothing selected just leaves delete status, with no dialog.
        if (selectedItems.isEmpty()) {
            exitDeleteStatus()
            return
        }
        AlertDialog.Builder(this)
            .setMessage("确定删除选中的${selectedItems.size}道${recordName}吗？")
            .setPositiveButton("删除") { d, _ ->
                val userId = PreferenceUtils.getInstance().userId
                // Each record gets its own subscription on the io scheduler, so the deletes are
                // not ordered against each other and one failure does not stop the rest; errors
                // are ignored.
                selectedItems.forEach {
                    removeRecord(it, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({}, {})
                }
                // Delete status ends as soon as the deletes have been started, without waiting for
                // them to finish.
                exitDeleteStatus()
                d.dismiss()
            }
            .setNegativeButton("取消") { d, _ -> d.dismiss() }
            .create().show()
    }

    private fun exitDeleteStatus() {
        // The selection is cleared before the mode is switched off, so entering delete status
        // again starts with nothing selected.
        adapter.getSelectedItems().clear()
        adapter.setReadyDeleteItems(false)
        tvTitleBarEndTitle.text = "编辑"
    }

    override fun onBack() {
        super.onBack()
        finish()
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
