/*
 * Shows the result of a finished exam or practice: the number of right answers and a five-column
 * grid of answer cards, all loaded from one stored MKQuestion record. initData builds the grid
 * first and then starts an asynchronous database query, picking which query from the intent
 * extras. The result is delivered on the main thread, where setData fills the title, the count and
 * the cards, and stores the record id and chapter name in fields. The two resolve buttons read
 * those fields only when tapped, so they pass the loaded values once the query has finished.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.MKQuestion
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityExamResultBinding
import com.syrovik.question.zhucejianzhushiyiji.entity.AnswerQuestionRecordBean
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.AnswerQuestionCardAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 考试结果页面
 */
class ExamResultActivity : BaseActivity<ActivityExamResultBinding>() {
    /**
     * Holds the parsed answer records; the size of its data is passed to the answer page as the
     * question count.
     */
    private lateinit var answerQuestionAdapter: AnswerQuestionCardAdapter

    /**
     * Stays 0 until setData copies the loaded record's id into it.
     */
    var mkQuestionId: Long = 0
    var curChapterCode: String = ""
    var curChapterName: String = ""
    var parentChapterCode: String = ""

    override fun setLayoutViewBinding(): ActivityExamResultBinding = ActivityExamResultBinding.inflate(layoutInflater)

    /**
     * initRecyclerView must run before getMkQuestionData, because setData calls setList on the
     * adapter it creates.
     */
    override fun initData() {
        initTitleBar("", true, false)

        initRecyclerView()

        getMkQuestionData()

        LogUtils.logInfo(curChapterCode)
        // Both buttons open the answer page with the same arguments, except the sixth: 1 here and
        // 2 for the error button.
        binding.tvExamResultAllResolve.setOnClickListener {
            //全部解析
            AnswerQuestionActivity.skipToAnswerQuestionPage(
                this,
                curChapterCode,
                answerQuestionAdapter.data.size,
                1,
                curChapterName,
                1,
                parentChapterCode,
                mkQuestionId,
                "all",
                ""
            )
        }
        binding.tvExamResultErrorResolve.setOnClickListener {
            //错误解析
            AnswerQuestionActivity.skipToAnswerQuestionPage(
                this,
                curChapterCode,
                answerQuestionAdapter.data.size,
                1,
                curChapterName,
                2,
                parentChapterCode,
                mkQuestionId,
                "all",
                ""
            )
        }
    }

    private fun initRecyclerView() {
        // Lays out five cards per row.
        binding.rvExamResult.layoutManager = GridLayoutManager(this, 5)
        answerQuestionAdapter =
            AnswerQuestionCardAdapter(R.layout.item_answer_question_card_dialog)
        binding.rvExamResult.adapter = answerQuestionAdapter
    }

    /**
     * 获取总页面传过来的数据
     */
    private fun getMkQuestionData() {
        // The id extra is read as a Long and narrowed to Int. A missing extra gives -1, which
        // selects the chapter branch.
        val intExtra = intent.getLongExtra(KEY_MK_QUESTION_ID, -1).toInt()
        if (intExtra != -1) {
            //模考
            val business = BusinessDatabase.getInstance(this)
            val mkQuestionDao = business.mkQuestionDao
            // In this branch the chapter code fields keep their empty defaults; only
            // curChapterName is set later, by setData.
            mkQuestionDao.getMkQuestionPractiseHistory(intExtra)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(t: MKQuestion) {
                        setData(t)
                    }

                    // Errors are dropped, so the title, count and grid stay blank.
                    override fun onError(e: Throwable) {
                    }

                })
        } else {
            // A missing study mode defaults to 2, and missing strings become empty.
            val studyMode = intent.getIntExtra(KEY_STUDY_MODE, 2)
            val chapterCode = intent.getStringExtra(KEY_CHAPTER_CODE) ?: ""
            val topicTitle = intent.getStringExtra("topicTitle") ?: ""
            val parentChapterCode = intent.getStringExtra("parentChapterCode") ?: ""
            this.curChapterCode = chapterCode
            this.curChapterName = topicTitle
            this.parentChapterCode = parentChapterCode
            val business = BusinessDatabase.getInstance(this)
            val mkQuestionDao = business.mkQuestionDao
            // Finds the stored record by study mode, the current user id and the chapter code.
            mkQuestionDao.getPractiseHistory(
                studyMode,
                PreferenceUtils.getInstance().userId,
                chapterCode
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(t: MKQuestion) {
                        setData(t)
                    }

                    override fun onError(e: Throwable) {
                    }

                })
        }
    }

    /**
     * 设置页面数据
     */
    private fun setData(t: MKQuestion?) {
        // A null record leaves the page unchanged.
        t?.let {
            //设置题目名
            curChapterName = it.itemName
            initTitleBar(it.itemName, true, false)
            //设置题目正确数量
            binding.tvExamResultRightCount.text = it.rightNum.toString()

            // The !! throws if the loaded record has no id.
            mkQuestionId = it.id!!

            // allJson is parsed as a JSON array, and the TypeToken keeps the List element type
            // that erasure would otherwise lose.
            val list = Gson().fromJson<List<AnswerQuestionRecordBean>>(
                it.allJson,
                object : TypeToken<List<AnswerQuestionRecordBean>>() {}.type
            )
            answerQuestionAdapter.setList(list)
        }
    }

    override fun onBack() {
        super.onBack()
        // Closes the page after the base class has handled the back action.
        finish()
    }

    companion object {
        /**
         * These are the extra keys read by getMkQuestionData; "topicTitle" and "parentChapterCode"
         * are read there as literal strings.
         */
        const val KEY_STUDY_MODE = "studyMode"
        const val KEY_CHAPTER_CODE = "chapterCode"
        const val KEY_MK_QUESTION_ID = "mkQuestionId"
    }
}
