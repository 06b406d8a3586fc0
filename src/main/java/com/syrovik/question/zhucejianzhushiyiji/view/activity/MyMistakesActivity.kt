package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityMyRecordListBinding
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.generateStudyMode
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.CommonRecordListAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 我的错题：本章节答错的题目
 * 点击题目单题查看（带上当时的答案），编辑后勾选删除
 */
class MyMistakesActivity : BaseActivity<ActivityMyRecordListBinding>() {

    private lateinit var adapter: CommonRecordListAdapter<Records>
    private var pageTitle = ""
    private var chapterCode = ""
    private var parentChapterCode = ""
    private var listNumId: Long = 0
    private var disposable: Disposable? = null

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
        adapter = CommonRecordListAdapter(R.layout.item_common_record_list, DatabaseUtils.getInstance().getDatabase(this))
        binding.rvMyRecordList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            if (adapter.isReadyDeleteStatus()) {
                if (adapter.isItemSelected(item)) adapter.removeSelectedItem(item) else adapter.addSelectedItem(item)
            } else {
                skipToAnswerQuestionPage(item.questionId, item.userAnswer ?: "")
            }
        }

        disposable = BusinessDatabase.getInstance(this).recordsDao
            .getErrorQuestionList(PreferenceUtils.getInstance().userId, generateStudyMode(), chapterCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.setList(it) }, {})
    }

    /**
     * 单题模式查看错题，带上当时的答案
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
     * 编辑：进入勾选状态；删除：删除勾选的错题
     */
    override fun doClickTitleBarEndTitle() {
        if (!adapter.isReadyDeleteStatus()) {
            adapter.setReadyDeleteItems(true)
            tvTitleBarEndTitle.text = "删除"
            return
        }
        val selectedItems = ArrayList(adapter.getSelectedItems())
        if (selectedItems.isEmpty()) {
            exitDeleteStatus()
            return
        }
        AlertDialog.Builder(this)
            .setMessage("确定删除选中的${selectedItems.size}道错题吗？")
            .setPositiveButton("删除") { d, _ ->
                selectedItems.forEach { removeRecord(it) }
                exitDeleteStatus()
                d.dismiss()
            }
            .setNegativeButton("取消") { d, _ -> d.dismiss() }
            .create().show()
    }

    private fun exitDeleteStatus() {
        adapter.getSelectedItems().clear()
        adapter.setReadyDeleteItems(false)
        tvTitleBarEndTitle.text = "编辑"
    }

    /**
     * 删除错题记录，本章节和上级章节的错题数减一
     */
    private fun removeRecord(record: Records) {
        val userId = PreferenceUtils.getInstance().userId
        val listNumDao = BusinessDatabase.getInstance(this).listNumDao
        BusinessDatabase.getInstance(this).recordsDao.removeRecord(record)
            .andThen(listNumDao.updateMistakeCountByDeleteQuestion(listNumId.toString(), userId))
            .andThen(listNumDao.updateMistakeCountByDeleteQuestionParent(parentChapterCode, generateStudyMode(), userId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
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
