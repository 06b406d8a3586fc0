/*
 * Edits one text note for a question, saves it to the local Room database and returns the outcome
 * to the caller. initData reads the existing note text and note id from the intent. On submit, a
 * non-empty id updates that record; otherwise a new Notes row is inserted. Both paths run the
 * database work on the io scheduler. On completion they set RESULT_OK with the saved text and the
 * operation name "update" or "add", then finish.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityAddNotesBinding
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.TimeUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * @Description: 新增笔记
 */
class NotesActivity : BaseActivity<ActivityAddNotesBinding>() {

    /**
     * Read once in initData. Null or empty selects the insert path in submitNotes.
     */
    private var noteId:String? = null // 当前修改的笔记的Id

    /**
     * Intent keys shared with callers, used both for the input extras and for the result Intent.
     */
    companion object{
        const val KEY_QUESTION_NOTE = "questionNote" // 题目内容注解
        const val KEY_QUESTION_NOTE_ID = "questionNoteId" // 题目注解id
        const val KEY_TYPE_QUESTION_NOTE = "typeQuestionNote" // 注解操作类型
        const val KEY_CHAPTER_CODE = "chapterCode" // 注解所属哪个章节
    }

    override fun setLayoutViewBinding(): ActivityAddNotesBinding {
        return ActivityAddNotesBinding.inflate(layoutInflater)
    }

    override fun initData() {
        var questionNote = intent.getStringExtra(KEY_QUESTION_NOTE)
        // A null or empty note gives the add title; any other text gives the edit title.
        initTitleBar(if(TextUtils.isEmpty(questionNote)) "添加笔记" else "修改笔记",true,false)
        questionNote?.let {
            getBinding().etAddNotesContent.setText(questionNote)
            // Places the cursor after the existing text.
            getBinding().etAddNotesContent.setSelection(questionNote!!.length)
        }

        noteId = intent.getStringExtra(KEY_QUESTION_NOTE_ID)

        getBinding().btnAddNotesSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.btnAddNotesSubmit -> submitNotes()
        }
    }

    private fun submitNotes(){
        var notesContent = getBinding().etAddNotesContent.text.toString()
        // Empty input is rejected before the database is touched. Text made only of whitespace
        // passes this check.
        if (TextUtils.isEmpty(notesContent)){
            toast("请输入笔记内容")
            return
        }
        // 等于空的时候代表刷题界面直接添加，如果不为空则是正在修改
        if (!TextUtils.isEmpty(noteId)){
            updateQuestionNote(notesContent)
        }else{
            addQuestionNote(notesContent)
        }

    }

    /**
     * 更新笔记
     */
    private fun updateQuestionNote(questionNote:String){
        // Reached only when noteId is non-empty, so the !! does not meet null here.
        BusinessDatabase.getInstance(this).notesDao.updateNote(noteId!!,questionNote)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object:CompletableObserver{
                override fun onSubscribe(d: Disposable) {
                }

                // observeOn delivers this on the main thread, so the toast, setResult and finish
                // run on the UI thread.
                override fun onComplete() {
                    toast("保存成功")
                    var intent = Intent()
                    intent.putExtra(KEY_QUESTION_NOTE,questionNote)
                    intent.putExtra(KEY_TYPE_QUESTION_NOTE,"update")
                    setResult(RESULT_OK,intent)
                    finish()
                }

                // On failure the page stays open with the text intact, so the user can submit
                // again. An error with no message shows nothing.
                override fun onError(e: Throwable) {
                    e.message?.let { toast(it) }
                }

            })
    }

    /**
     * 添加笔记
     */
    private fun addQuestionNote(questionNote:String){
        var notes = Notes()
        // Uses the literal key "questionId" rather than a companion constant. A missing extra
        // stores question id 0, widened from Int to Long.
        notes.questionId = intent.getIntExtra("questionId",0).toLong()
        // Null if the caller passed no chapter code.
        notes.itemCode = intent.getStringExtra(KEY_CHAPTER_CODE)
        notes.userId = PreferenceUtils.getInstance().userId.toLong()
        notes.note = questionNote
        // Stores the current time as a formatted date string rather than as raw milliseconds.
        notes.rawAddTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())

        BusinessDatabase.getInstance(this).notesDao.addNote(notes)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver{
                override fun onSubscribe(d: Disposable) {
                }

                // Reports "add" so the caller can tell an insert from an update, since both return
                // RESULT_OK with the same note key.
                override fun onComplete() {
                    toast("添加成功")
                    var intent = Intent()
                    intent.putExtra(KEY_QUESTION_NOTE,questionNote)
                    intent.putExtra(KEY_TYPE_QUESTION_NOTE,"add")
                    setResult(RESULT_OK,intent)
                    finish()
                }

                override fun onError(e: Throwable) {
                    e.message?.let { toast(it) }
                }

            })
    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
