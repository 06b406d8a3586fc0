/*
 * Lists a user's notes for one chapter and lets each note be opened or deleted. initData reads the
 * chapter, parent chapter and list entry from the Intent. It wires a tap to open the note's
 * question in single-question mode and a long press to a confirm dialog. It then subscribes to the
 * notes Flowable and replaces the adapter's list on each emission. Deleting runs the note removal
 * and two count updates as one chain off the main thread, and the screen changes only when the
 * notes Flowable emits again.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityMyRecordListBinding
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.generateStudyMode
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.MyNotesListAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 我的笔记：本章节记过笔记的题目
 * 点击笔记单题查看题目，长按删除笔记
 */
class MyNotesActivity : BaseActivity<ActivityMyRecordListBinding>() {

    private lateinit var adapter: MyNotesListAdapter
    private var pageTitle = ""
    private var chapterCode = ""
    private var parentChapterCode = ""
    /**
     * Stays 0 when the Intent has no KEY_LIST_NUM_ID; removeNote passes it as a string to the
     * count update.
     */
    private var listNumId: Long = 0
    /**
     * Holds only the notes-list subscription, so that onDestroy can dispose it.
     */
    private var disposable: Disposable? = null

    override fun setLayoutViewBinding(): ActivityMyRecordListBinding {
        return ActivityMyRecordListBinding.inflate(layoutInflater)
    }

    override fun initData() {
        pageTitle = intent.getStringExtra(ListNumActivity.KEY_PAGE_TITLE) ?: ""
        chapterCode = intent.getStringExtra(ListNumActivity.KEY_CHAPTER_CODE) ?: ""
        // Read under AnswerQuestionActivity's key and passed unchanged to the question page and to
        // the parent count update; a missing extra becomes an empty string.
        parentChapterCode = intent.getStringExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE) ?: ""
        listNumId = intent.getLongExtra(ListNumActivity.KEY_LIST_NUM_ID, 0)
        initTitleBar(pageTitle, true, false)

        binding.rvMyRecordList.layoutManager = LinearLayoutManager(this)
        adapter = MyNotesListAdapter(R.layout.item_my_notes_list)
        binding.rvMyRecordList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            skipToAnswerQuestionPage(adapter.data[position].questionId)
        }
        adapter.setOnItemLongClickListener { _, _, position ->
            showDeleteNoteDialog(adapter.data[position])
            // Returning true consumes the long press, so it does not also fire as a tap.
            true
        }

        disposable = BusinessDatabase.getInstance(this).notesDao
            .getNotesList(PreferenceUtils.getInstance().userId, chapterCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.setList(it) }, {})
    }

    /**
     * 单题模式查看笔记所属的题目
     */
    private fun skipToAnswerQuestionPage(questionId: Long) {
        val intent = Intent(this, AnswerQuestionActivity::class.java)
        intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_SINGLE, "single")
        intent.putExtra(AnswerQuestionActivity.KEY_QUESTION_ID, questionId)
        intent.putExtra("topicCode", chapterCode)
        intent.putExtra("topicTitle", pageTitle)
        intent.putExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE, parentChapterCode)
        // Notes hold no answer, so the question page gets an empty one.
        intent.putExtra("userAnswer", "")
        startActivity(intent)
    }

    private fun showDeleteNoteDialog(note: Notes) {
        AlertDialog.Builder(this)
            .setMessage("确定删除这条笔记吗？")
            .setPositiveButton("删除") { d, _ ->
                removeNote(note)
                d.dismiss()
            }
            .setNegativeButton("取消") { d, _ -> d.dismiss() }
            .create().show()
    }

    /**
     * 删除笔记，本章节和上级章节的笔记数减一
     */
    private fun removeNote(note: Notes) {
        val userId = PreferenceUtils.getInstance().userId
        val listNumDao = BusinessDatabase.getInstance(this).listNumDao
        // Nothing here edits the adapter; the deleted row leaves the screen only when getNotesList
        // emits the changed list.
        BusinessDatabase.getInstance(this).notesDao.removeNote(note)
            .andThen(listNumDao.updateNoteCountByDeleteQuestion(listNumId.toString(), userId))
            .andThen(listNumDao.updateNoteCountByDeleteQuestionParent(parentChapterCode, generateStudyMode(), userId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, {})
    }

    override fun onBack() {
        super.onBack()
        finish()
    }

    override fun onDestroy() {
        // Ends the notes subscription before the activity is torn down.
        disposable?.dispose()
        super.onDestroy()
    }
}
