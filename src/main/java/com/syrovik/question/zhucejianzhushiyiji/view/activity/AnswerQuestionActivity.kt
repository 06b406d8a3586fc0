/*
 * Runs one practice session: a ViewPager of AnswerQuestionFragment pages, a running chronometer,
 * collection toggling and the bookkeeping that saves progress. In single mode one question page is
 * built straight from intent extras. Otherwise initRelationData picks the question list from the
 * daily list, a saved MKQuestion's JSON or a records query, and setFragments turns it into pages
 * plus answerQuestionRecordMap, keyed by page index. Those pages reach the adapter only after
 * initPractiseRecordReport has loaded or created practiseRecord, which also sets the starting
 * page. On exit or submit, ListNum collect counts are written back and refreshPractiseRecord folds
 * the answers into practiseRecord.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.google.gson.Gson
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.MKQuestion
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.ListBeanDatabaseDao
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListBean
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.ListQuestionRelation
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityAnswerQuestionBinding
import com.syrovik.question.zhucejianzhushiyiji.entity.AnswerQuestionRecordBean
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.ResourceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.TimeUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.AnswerQuestionAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.AnswerQuestionFragment
import com.syrovik.question.zhucejianzhushiyiji.view.helper.ACommonConfirmCancel
import com.syrovik.question.zhucejianzhushiyiji.widget.dialog.AnswerQuestionCardDialog
import com.syrovik.question.zhucejianzhushiyiji.widget.dialog.ModeSettingDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap

class AnswerQuestionActivity : BaseActivity<ActivityAnswerQuestionBinding>() {
    companion object {
        /**
         * Read as an int with -1 when absent. A value of 1 or 2 turns on answerResolveFlag, 1 or 3
         * makes a saved history load from allJson instead of errorJson, and -1 or 3 lets onBack
         * ask before leaving.
         */
        const val KEY_SOURCE_TYPE = "sourceType"

        //学习模式
        const val MODE_PRACTISE_STUDY = 1
        //练习模式
        const val MODE_PRACTISE_PRACTICE = 2
        //错题强化模式
        const val MODE_PRACTISE_MISTAKE = 5
        //每日一练的模式
        const val MODE_PRACTISE_EVERYDAY = 6

        /**
         * Carries one of the MODE_PRACTISE_* values. It becomes currentQuestionMode, which also
         * selects the ListNum and MKQuestion rows for this user and chapter.
         */
        const val KEY_TYPE_QUESTION_RECORD_MODE = "questionRecordMode"

        const val KEY_MK_QUESTION_ID = "mkQuestionId"

        const val KEY_PARENT_CHAPTER_CODE = "parentChapterCode"

        const val KEY_QUESTION_ID = "questionId"

        const val KEY_QUESTION_SINGLE = "questionSingle"

        /**
         * Extra placed on the result intent by doUpdatePractiseHistory, holding
         * practiseRecord.alreadyNum at the time of saving.
         */
        const val KEY_PRACTISE_ALREADY_COUNT = "alreadyCount"

        /**
         * Packs every argument into extras under the keys read back in initData. A single value of
         * "single" selects the one-question path, and mkquestionId 0 means "no chosen history".
         * initData uses !! on the single and topicCode extras, so callers must pass non-null
         * strings for both.
         */
        fun skipToAnswerQuestionPage(c: Context, chapterCode: String, questionTotalCount: Int, questionRecordMode: Int, title: String, sourceType: Int, parentChapterCode: String, mkquestionId: Long, single: String, userAnswer: String) {
            val intent = Intent(c, AnswerQuestionActivity::class.java)
            intent.putExtra("topicCode", chapterCode)
            intent.putExtra("questionTotalCount", questionTotalCount)
            intent.putExtra(KEY_TYPE_QUESTION_RECORD_MODE, questionRecordMode)
            intent.putExtra("topicTitle", title)
            intent.putExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE,parentChapterCode)
            intent.putExtra(AnswerQuestionActivity.KEY_SOURCE_TYPE,sourceType)
            intent.putExtra(KEY_MK_QUESTION_ID, mkquestionId)
            intent.putExtra(KEY_QUESTION_SINGLE,single)
            intent.putExtra("userAnswer",userAnswer)
            c.startActivity(intent)
        }
    }

    private lateinit var title: String
    private lateinit var code: String
    private lateinit var parentChapterCode: String

    private var questionCount: Int = 0

    /**
     * Question database handle, opened in initData (single mode) or initRelationData. It is passed
     * to every ListBeanDatabaseDao query, including the recursive getChapterList.
     */
    internal var database: SQLiteDatabase? = null

    // 累计答题时长
    private var recordingTime: Long = 0

    /**
     * Page index to that page's answer record. It is rebuilt empty by setFragments and then filled
     * in key order 0..n-1, so iteration follows page order. Restored answers replace entries by
     * matching questionId.
     */
    private lateinit var answerQuestionRecordMap: LinkedHashMap<Int, AnswerQuestionRecordBean>

    /**
     * Total count from the intent. It is passed to fragments only as the fallback total in
     * setFragments.
     */
    private var count: Int = 0

    private lateinit var adapter: AnswerQuestionAdapter

    /**
     * Comma-joined question ids of the current pages in page order, built by setFragments.
     * generatePractiseRecord reads it, so it must be set before a new record is created.
     */
    private lateinit var allQuestionIds: String

    //本节的列表做题错题记录
    internal var listNum: ListNum? = null

    //上级章节的列表做题错题记录
    internal var parentChapterListNum: ListNum? = null

    /**
     * Saved or newly created history for this session. It is assigned asynchronously, so readers
     * either check isInitialized (onBack, getUserAnswerByHistoryRecord) or run only after loading
     * has finished.
     */
    internal lateinit var practiseRecord: MKQuestion

    /**
     * Id of a chosen history row. At 0 the session looks up an uncompleted history instead, and
     * collection changes are not pushed up the chapter chain.
     */
    private var mkquestionId: Long = 0L

    /**
     * Last page reported by onPageSelected. skipNextQuestionPage moves one past it.
     */
    private var currentItemIndex = 0

    /**
     * Set to "collect" only when the collection button is pressed. getChapterList adjusts ancestor
     * collect counts only while it holds that value.
     */
    private var optType: String = ""

    override fun setLayoutViewBinding() = ActivityAnswerQuestionBinding.inflate(layoutInflater)

    private val fragments = arrayListOf<Fragment>()

    private var sourceType: Int = 0

    /**
     * True when sourceType is 1 or 2. It is passed to every page and to the answer card dialog.
     */
    private var answerResolveFlag: Boolean = false

    //当前执行的模式
    private var currentQuestionMode = MODE_PRACTISE_STUDY
    /**
     * "single" selects one-question mode. Any other value follows the list-based path, which saves
     * practice history.
     */
    private var single = ""

    /**
     * Both branches create the pager adapter before any data loads, because the loaders assign
     * adapter.fragments. Only the list branch wires up the setting button. The chronometer starts
     * from recordingTime, which is 0 here, so it begins at zero.
     */
    override fun initData() {
        // Throws if the extra is missing, so every launcher must supply it.
        single = intent.getStringExtra(KEY_QUESTION_SINGLE)!!
        if (single == "single") {
            database = DatabaseUtils.getInstance().getDatabase(this)
            val id = intent.getLongExtra(KEY_QUESTION_ID, 0);
            code = intent.getStringExtra("topicCode")!!
            title = intent.getStringExtra("topicTitle") ?: "";
            parentChapterCode = intent.getStringExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE) ?: ""
            initTitleBar(title, true,true)
            initViewPager()
            iniListNumData()
            initQuestionData(id.toInt(),intent.getStringExtra("userAnswer") ?: "");
            binding.tvAnswerTime.base = SystemClock.elapsedRealtime() - recordingTime;
            binding.tvAnswerTime.format = "%s";
            binding.tvAnswerTime.start();
            binding.tvAnswerCard.setOnClickListener(this);
            binding.tvAnswerTime.setOnClickListener(this);
            binding.tvAnswerCollection.setOnClickListener(this);
        } else {
            // Resets the shared flag so that generateQuestionIds may run once for this launch. The
            // history, record and records paths set it back to "1".
            PreferenceUtils.getInstance().execTime = "0";
            code = intent.getStringExtra("topicCode")!!
            mkquestionId = intent.getLongExtra(AnswerQuestionActivity.KEY_MK_QUESTION_ID, 0L)
            count = intent.getIntExtra("questionTotalCount", 0)
            currentQuestionMode = intent.getIntExtra(KEY_TYPE_QUESTION_RECORD_MODE, MODE_PRACTISE_STUDY)
            // Reads the same extra twice with default -1. Only 1 and 2 enable answer resolution.
            answerResolveFlag = intent.getIntExtra(KEY_SOURCE_TYPE, -1) == 1 || intent.getIntExtra(KEY_SOURCE_TYPE, -1) == 2
            title = intent.getStringExtra("topicTitle") ?: "";
            parentChapterCode = intent.getStringExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE) ?: ""
            sourceType = intent.getIntExtra(AnswerQuestionActivity.KEY_SOURCE_TYPE, -1)
            initTitleBar(title, true,true)
            // initViewPager must come before initRelationData, since every loading path ends by
            // assigning adapter.fragments.
            initViewPager()
            iniListNumData()
            initRelationData()
            binding.tvAnswerTime.base = SystemClock.elapsedRealtime() - recordingTime
            binding.tvAnswerTime.format = "%s"
            binding.tvAnswerTime.start()
            binding.tvAnswerCard.setOnClickListener(this)
            binding.tvAnswerTime.setOnClickListener(this)
            binding.tvAnswerSetting.setOnClickListener(this)
            binding.tvAnswerCollection.setOnClickListener(this)
        }
    }

    /**
     * Builds one page for the given id with total 1 and resolution on, seeded with the user answer
     * from the intent. It hands the list to the adapter at once, without any history record.
     */
    private fun initQuestionData(id: Int, userAnswer: String) {
        var fragment = AnswerQuestionFragment.newInstance(id, 1, true, "", "", -1,userAnswer)
        fragments.add(fragment)
        // Single entry at key 0, so currentAnswerQuestionRecord still resolves for the only page.
        answerQuestionRecordMap = linkedMapOf(0 to AnswerQuestionRecordBean(questionId = id))
        adapter.fragments = fragments
    }

    /**
     * Dispatches the bottom-bar buttons. The collection button toggles based on whether the
     * current page already holds a collectionBean.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvAnswerCard -> showAnswerCardDialog()
            R.id.tvAnswerTime -> showTimerPauseDialog()
            R.id.tvAnswerSetting -> showAnswerSetting()
            R.id.tvAnswerCollection -> {
                // Marks this session as having changed a collection, which getChapterList needs
                // before it touches ancestor counts.
                optType = "collect"
                //收藏
                val item = fragments[getCurrentIndex()] as AnswerQuestionFragment
                val collectionBean = item.collectionBean
                if (collectionBean == null) {
                    doCollection()
                } else {
                    doRemoveCollection(collectionBean)
                }
            }
        }
    }

    //当前系统时间
    private fun getSystemDate(): String {
        return SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
    }

    /**
     * Chooses the question source. In daily mode the list comes from the question database by
     * chapter code. With no chosen history, a saved uncompleted history is used, and if none
     * exists a records-based query is used. Otherwise the chosen history row is used. Each source
     * ends in setFragments.
     */
    private fun initRelationData() {
        database = DatabaseUtils.getInstance().getDatabase(this);
        // Daily questions are read directly, with no history lookup in this branch.
        if (currentQuestionMode == MODE_PRACTISE_EVERYDAY) {
            //每日一练
            LogUtils.logInfo("********新数据**********");
            ListBeanDatabaseDao.getInstance().getEverydayQuestionList(database, code)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: List<ListQuestionRelation>? ->
                setFragments(t)
            }, ToastErrorConsumer);
        } else if (mkquestionId.toInt() == 0) {
            // Looks up this user's uncompleted history for the mode and chapter. The JSON it
            // stores supplies both the page list and the earlier answers.
            BusinessDatabase.getInstance(this).mkQuestionDao.getUncompletedPractiseHistory(currentQuestionMode, code, PreferenceUtils.getInstance().userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<MKQuestion> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onSuccess(t: MKQuestion) {
                            // The same allJson text is read as both ListQuestionRelation and
                            // AnswerQuestionRecordBean lists. Gson fills only the fields whose
                            // names match each type, such as questionId.
                            var data = Gson().fromJson<List<ListQuestionRelation>>(t.allJson, ListQuestionRelationListType().type);
                            setFragments(data)
                            val answerQuestionRecordBeans = Gson().fromJson<List<AnswerQuestionRecordBean>>(t.allJson, AnswerQuestionRecordListType().type)
                            // Runs after setFragments has rebuilt the map with blank records.
                            // Stored entries with a non-empty answer replace the blank record for
                            // the same questionId. For example, stored {q7 answered "B"} replaces
                            // the blank record at the key holding q7.
                            answerQuestionRecordBeans.forEach {
                                for (entry in answerQuestionRecordMap.entries) {
                                    val key = entry.key
                                    val value = entry.value
                                    if (value.questionId == it.questionId && !TextUtils.isEmpty(it.userAnswer)) {
                                        answerQuestionRecordMap.put(key, it)
                                    }
                                }
                            }

                        }

                        override fun onError(e: Throwable) {
                            // With no uncompleted history, the page list falls back to the
                            // records-based query.
                            generateQuestionIds()
                            e.message?.let {
                                LogUtils.logInfo("未完成练题历史记录： $it")
                            }
                        }

                    })
            } else {
                // Blocks the one-shot records query, since a chosen history defines the pages.
                PreferenceUtils.getInstance().execTime = "1"
                BusinessDatabase.getInstance(this).mkQuestionDao.getMkQuestionPractiseHistory(mkquestionId.toInt())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : SingleObserver<MKQuestion> {
                            override fun onSubscribe(d: Disposable) {

                            }

                            override fun onSuccess(t: MKQuestion) {
                                // For sourceType 1 or 3 all questions of the history are replayed.
                                // Any other value replays only the wrong ones stored in errorJson.
                                val data = if (sourceType == 1 || sourceType == 3) {
                                    Gson().fromJson<List<ListQuestionRelation>>(t.allJson, ListQuestionRelationListType().type)
                                } else {
                                    Gson().fromJson<List<ListQuestionRelation>>(t.errorJson, ListQuestionRelationListType().type)
                                }
                                setFragments(data)
                            }

                            override fun onError(e: Throwable) {

                            }

                        })
            }
        }

    /**
     * Called by setFragments once the pages exist. It finds or creates the MKQuestion for this
     * session, then hands the pages to the adapter and jumps to the saved idx. It uses the same
     * lookup as initRelationData: the uncompleted history when mkquestionId is 0, otherwise the
     * chosen row.
     */
    private fun initPractiseRecordReport() {
        if (mkquestionId.toInt() == 0) {
            BusinessDatabase.getInstance(this).mkQuestionDao.getUncompletedPractiseHistory(currentQuestionMode, code, PreferenceUtils.getInstance().userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<MKQuestion> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        // The found record becomes practiseRecord. Pages are handed to the adapter
                        // only now, so they appear once the record is known.
                        override fun onSuccess(t: MKQuestion) {
                            if (sourceType != -1 || t != null) {
                                PreferenceUtils.getInstance().execTime = "1"
                                practiseRecord = t
                                adapter.fragments = fragments
                                // idx is the first unanswered page saved by refreshPractiseRecord,
                                // so the session resumes there.
                                binding.viewPagerAnswerQuestion.currentItem = practiseRecord.idx
                            } else {
                                generatePractiseRecord(t)
                            }
                        }

                        override fun onError(e: Throwable) {
                            // No history found, so a new record is created from the current pages
                            // and map.
                            generatePractiseRecord(null)
                            e.message?.let {
                                LogUtils.logInfo("未完成练题历史记录： $it")
                            }
                        }

                    })
        } else {
            BusinessDatabase.getInstance(this).mkQuestionDao.getMkQuestionPractiseHistory(mkquestionId.toInt())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<MKQuestion> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onSuccess(t: MKQuestion) {
                            practiseRecord = t
                            adapter.fragments = fragments
                            binding.viewPagerAnswerQuestion.currentItem = practiseRecord.idx
                            //恢复历史答题记录
                            var data = Gson().fromJson<MutableList<AnswerQuestionRecordBean>>(practiseRecord.allJson, AnswerQuestionRecordListType().type)
                            // Restores earlier answers into the map by questionId, skipping stored
                            // entries whose answer is empty.
                            data.forEach {
                                for (entry in answerQuestionRecordMap.entries) {
                                    val key = entry.key
                                    val value = entry.value
                                    if (value.questionId == it.questionId && !TextUtils.isEmpty(it.userAnswer)) {
                                        answerQuestionRecordMap.put(key, it)
                                    }
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            generatePractiseRecord(null)
                            e.message?.let {
                                LogUtils.logInfo("未完成练题历史记录： $it")
                            }
                        }

                    })
        }
    }

    /**
     * Loads the chapter row and the parent-chapter row for this user and mode in two independent
     * queries. Either one that fails gets a fresh row inserted. The collection handlers
     * dereference both with !!, so they expect these callbacks to have run.
     */
    private fun iniListNumData() {
        BusinessDatabase.getInstance(this).listNumDao.getListNumByChapterCode(code, currentQuestionMode, PreferenceUtils.getInstance().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ListNum> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(t: ListNum) {
                        //本节做题错题记录
                        generateListNum(t)
                    }

                    override fun onError(e: Throwable) {
                        generateListNum(null)
                        e.message?.let {
                            LogUtils.logInfo("列表做题错题记录：$it")
                        }
                    }

                })
        // Same lookup for parentChapterCode, which is "" when the extra is absent.
        BusinessDatabase.getInstance(this).listNumDao.getListNumByChapterCode(parentChapterCode, currentQuestionMode, PreferenceUtils.getInstance().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<ListNum> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onSuccess(t: ListNum) {
                        //上级章节做题错题记录
                        generateParentChapterListNum(t)
                    }

                    override fun onError(e: Throwable) {
                        generateParentChapterListNum(null)
                        e.message?.let {
                            LogUtils.logInfo("列表做题错题记录：$it")
                        }
                    }

                })
    }

    /**
     * Creates the adapter and listens for page changes. The listener tracks the first and last
     * page and opens the answer card when the user keeps dragging past the last page.
     */
    private fun initViewPager() {
        adapter = AnswerQuestionAdapter(supportFragmentManager)
        binding.viewPagerAnswerQuestion.adapter = adapter
        binding.viewPagerAnswerQuestion.offscreenPageLimit = adapter.count
        binding.viewPagerAnswerQuestion
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // State kept per listener instance. isShowFlag re-arms on every scroll-state
                // change, so the card opens at most once per drag.
                private var isDragPage = false
                private var isShowFlag = true
                private var isFirstPage: Boolean = false
                private var isLastPage: Boolean = false
                private var mCurrentPage: Int = 0

                override fun onPageScrollStateChanged(state: Int) {
                    isShowFlag = true
                    isDragPage = state == ViewPager.SCROLL_STATE_DRAGGING
                }


                // Dragging past the last page leaves positionOffsetPixels at 0 while the state is
                // DRAGGING, and that combination opens the answer card. The same gesture on the
                // first page only clears the flag.
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    if (position > mCurrentPage) {
                        mCurrentPage = position
                        LogUtils.logInfo("******右滑*********");
                    }

                    if (position < mCurrentPage) {
                        mCurrentPage = position
                        LogUtils.logInfo("******左滑*********");
                    }
                    //最后一页右滑
                    if (isLastPage && isDragPage && positionOffsetPixels == 0 && isShowFlag) {
                        isShowFlag = false
                        showAnswerCardDialog()
                    }

                    if (isFirstPage && isDragPage && positionOffsetPixels == 0 && isShowFlag) {
                        isShowFlag = false
                    }
                }

                // Records the page index for skipNextQuestionPage and updates the collection
                // button from the selected page's collectionBean. This requires every entry in
                // fragments to be an AnswerQuestionFragment.
                override fun onPageSelected(position: Int) {
                    val adapterCount = adapter.count
                    isLastPage = position == adapterCount - 1
                    isFirstPage = position == 0
                    currentItemIndex = position
                    val item = fragments[position] as AnswerQuestionFragment;
                    val collectionBean = item.collectionBean
                    //设置收藏样式
                    setCollectionStyle(collectionBean != null)
                }

            })

    }

    /**
     * Adopts the found row, or builds a new one for this user, chapter and mode and inserts it.
     */
    private fun generateListNum(data: ListNum?) {
        if (data == null) {
            listNum = ListNum()
            listNum!!.userId = PreferenceUtils.getInstance().userId.toLong()
            listNum!!.typeCode = code
            listNum!!.studyType = currentQuestionMode
            BusinessDatabase.getInstance(this).listNumDao.addListNum(listNum!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Long> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(t: Long) {
                            // Stores the generated id on the in-memory row so that the later
                            // updateListNum in doUpdateListNum targets the inserted row.
                            listNum!!.id = t
                            LogUtils.logInfo("列表做题错题记录添加成功")
                        }

                        override fun onError(e: Throwable) {
                            e.message?.let {
                                LogUtils.logInfo("列表做题错题记录添加失败： $it")
                            }
                        }


                    })
        } else {
            listNum = data
        }
    }

    //上级章节的记录
    private fun generateParentChapterListNum(data: ListNum?) {
        // Parent-chapter counterpart of generateListNum, keyed by parentChapterCode.
        if (data == null) {
            parentChapterListNum = ListNum()
            parentChapterListNum!!.userId = PreferenceUtils.getInstance().userId.toLong()
            parentChapterListNum!!.typeCode = parentChapterCode
            parentChapterListNum!!.studyType = currentQuestionMode
            BusinessDatabase.getInstance(this).listNumDao.addListNum(parentChapterListNum!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Long> {
                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onSuccess(t: Long) {
                            parentChapterListNum!!.id = t
                            LogUtils.logInfo("列表做题错题记录添加成功")
                        }

                        override fun onError(e: Throwable) {
                            e.message?.let {
                                LogUtils.logInfo("列表做题错题记录添加失败： $it")
                            }
                        }


                    })
        } else {
            parentChapterListNum = data
        }
    }

    /**
     * Queries this user's Records for the chapter on an io thread. The shared execTime flag lets
     * the result be processed only while it is "0", then flips it to "1" so later emissions are
     * ignored.
     */
    private fun generateQuestionIds() {
        BusinessDatabase.getInstance(this).recordsDao.getQuestionListByItemCode(PreferenceUtils.getInstance().userId, 1,code)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        Consumer<List<Records>> {
                            if (PreferenceUtils.getInstance().execTime == "0") {
                                processQuestionIds(it);
                                PreferenceUtils.getInstance().execTime = "1"
                            }
                        },
                        IgnoreErrorConsumer
                )
    }

    /**
     * Joins the record question ids and asks the question database for the matching relation list.
     * A null input does nothing. An empty list passes "" as the id string.
     */
    private fun processQuestionIds(data: List<Records>?) {
        val buffer = StringBuffer();
        data?.let {
            val questionIds = if (it.isNotEmpty()) {
                it.forEach { q ->
                    buffer.append(q.questionId)
                    buffer.append(",")
                }
                // Drops the trailing comma. For example, ids 12 and 15 give "12,15," and then
                // "12,15".
                buffer.toString().substring(0, buffer.length - 1)
            } else {
                ""
            }
            LogUtils.logInfo("questionIds = $questionIds")

            // The query runs immediately on the calling thread. Observable.just only wraps the
            // finished result for the shared transform.
            var result = ListBeanDatabaseDao.getInstance()
                    .queryQuestionRelationList(database,code, questionIds);
            Observable.just(result)
                    .compose(
                            CommonNetworkRequestUtils.getInstance()
                                    .schedulersTransform(
                                            object : BaseObserver<List<ListQuestionRelation>>() {
                                                override fun onSuccess(data: List<ListQuestionRelation>?) {
                                                    data?.let {
                                                        // An empty result builds no pages and shows a toast
                                                        // instead.
                                                        if (data.isEmpty()) {
                                                            "该章节已做完，是否重新做题？".toast()
                                                        } else {
                                                            setFragments(it);
                                                        }
                                                    }
                                                }

                                                override fun onFail(e: HandleHttpException.ResponseException) {

                                                }
                                            }
                                    )
                    )

        }
    }

    /**
     * With no record, creates one holding the chapter, mode, user, page count, blank answers and
     * question ids, and inserts it. In either case it then hands the pages to the adapter and
     * jumps to practiseRecord.idx.
     */
    private fun generatePractiseRecord(t: MKQuestion?) {
        if (t == null) {
            practiseRecord = MKQuestion()
            practiseRecord.itemCode = code
            practiseRecord.itemName = title
            practiseRecord.mkType = currentQuestionMode
            practiseRecord.userId = PreferenceUtils.getInstance().userId.toLong()
            practiseRecord.totalNum = fragments.size
            practiseRecord.typeCode = PreferenceUtils.getInstance().cacheKeMuCode
            practiseRecord.isSubmit = 0
            practiseRecord.isAll = 0
            // Serialises the blank records just built by setFragments, in page order.
            practiseRecord.allJson = Gson().toJson(answerQuestionRecordMap.values)
            LogUtils.logInfo("全部做题记录json： ${Gson().toJson(answerQuestionRecordMap.values)}")
            practiseRecord.questionIds = allQuestionIds
            practiseRecord.addTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())
            BusinessDatabase.getInstance(this).mkQuestionDao.addPractiseHistory(practiseRecord)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Long> {
                        override fun onSuccess(t: Long) {
                            if (t != null) {
                                val id = t.toLong()
                                LogUtils.logInfo("练题历史记录添加成功");
                                // Keeps the generated id so that later updatePractiseHistory and
                                // the result screen's KEY_MK_QUESTION_ID refer to the inserted
                                // row.
                                practiseRecord.id = id
                            }
                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onError(e: Throwable) {
                            e.message?.let {
                                LogUtils.logInfo("添加练题历史记录： $it")
                            }
                        }
                    })
        } else {
            practiseRecord = t;
        }
        // Runs straight after the insert is started, not after it finishes, so pages show before
        // the row id is known.
        adapter.fragments = fragments
        binding.viewPagerAnswerQuestion.currentItem = practiseRecord.idx
    }

    /**
     * Deletes the collection row, then clears the page's collection and decrements the in-memory
     * collect counts. These counts stay in memory until doUpdateListNum writes them.
     */
    private fun doRemoveCollection(recordsBean: Collection) {
        BusinessDatabase.getInstance(this).collectionDao.removeCollection(recordsBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Each decrement is skipped at zero, so a count never goes negative. Ancestor
                    // chapters are updated only for a chosen history (mkquestionId not 0).
                    override fun onComplete() {
                        "取消收藏成功".toast()
                        (fragments[getCurrentIndex()] as AnswerQuestionFragment).removeCollection()
                        //显示收藏
                        setCollectionStyle(false)
                        //减少本章节收藏
                        if (listNum!!.collectNum > 0) {
                            listNum!!.collectNum = listNum!!.collectNum - 1
                        }
                        //减少上级章节收藏
                        if (parentChapterListNum!!.collectNum > 0) {
                            parentChapterListNum!!.collectNum = parentChapterListNum!!.collectNum - 1
                        }
                        //逐级更新上级章节收藏数
                        if (mkquestionId.toInt() != 0) {
                            getChapterList(parentChapterCode, "")
                        }

                    }

                    override fun onError(e: Throwable) {
                        "取消收藏失败".toast()
                    }

                })
    }

    /**
     * The current page builds the Collection row. A null result does nothing.
     */
    private fun doCollection() {
        val records = (fragments[getCurrentIndex()] as AnswerQuestionFragment).collectionQuestion()
        records?.let {
            BusinessDatabase.getInstance(this).collectionDao.addCollection(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : CompletableObserver {
                        override fun onSubscribe(d: Disposable) {
                        }

                        // Increments both in-memory collect counts without a check. Like removal,
                        // they persist only through doUpdateListNum, and ancestors change only
                        // when mkquestionId is not 0.
                        override fun onComplete() {
                            "收藏成功".toast()
                            setCollectionStyle(true)
                            //增加本章节收藏
                            listNum!!.collectNum = listNum!!.collectNum + 1
                            //增加上级章节收藏
                            parentChapterListNum!!.collectNum = parentChapterListNum!!.collectNum + 1
                            //逐级更新上级章节收藏数
                            if (mkquestionId.toInt() != 0) {
                                getChapterList(parentChapterCode, "add")
                            }
                        }

                        override fun onError(e: Throwable) {
                            "收藏失败".toast()
                            e.message?.let {
                                LogUtils.logInfo(it)
                            }
                        }

                    })

        }
    }

    /**
     * Swaps the label and top drawable between the collected and uncollected states.
     */
    fun setCollectionStyle(isCollection: Boolean) {
        binding.tvAnswerCollection.text = if (isCollection) "已收藏" else "收藏"
        binding.tvAnswerCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(0, if (isCollection) R.mipmap.collection_selected else R.mipmap.collection, 0, 0)
    }

    /**
     * Confirm applies the first colour set with gray page text. Cancel applies the darker set with
     * white page text.
     */
    private fun showAnswerSetting() {
        ModeSettingDialog.create(this)
                .setListener(object : ACommonConfirmCancel() {
                    override fun onConfirm() {
                        super.onConfirm()
                        binding.viewPagerAnswerQuestion.setBackgroundColor(Color.parseColor("#ffffff"))
                        binding.tvAnswerCard.setBackgroundColor(Color.parseColor("#2b7ce8"))
                        binding.tvAnswerCollection.setBackgroundColor(Color.parseColor("#2b7ce8"))
                        binding.tvAnswerSetting.setBackgroundColor(Color.parseColor("#2b7ce8"))
                        binding.tvAnswerTime.setBackgroundColor(Color.parseColor("#2b7ce8"))
                        binding.questionTabBar.setBackgroundColor(Color.parseColor("#2b7ce8"))
                        setBackColor(Color.GRAY)
                    }

                    override fun onCancel() {
                        super.onCancel()
                        binding.viewPagerAnswerQuestion.setBackgroundColor(Color.parseColor("#242424"))
                        binding.tvAnswerCard.setBackgroundColor(Color.parseColor("#242424"))
                        binding.tvAnswerCollection.setBackgroundColor(Color.parseColor("#242424"))
                        binding.tvAnswerSetting.setBackgroundColor(Color.parseColor("#242424"))
                        binding.tvAnswerTime.setBackgroundColor(Color.parseColor("#242424"))
                        binding.questionTabBar.setBackgroundColor(Color.parseColor("#242424"))
                        setBackColor(Color.WHITE)
                    }
                })
                .show()
    }

    /**
     * Recolours the text views of the current page only. The page's view must already exist, since
     * requireView throws otherwise, and each listed id must be present in its layout.
     */
    private fun setBackColor(color: Int) {
        val page = fragments[getCurrentIndex()].requireView()
        val tvQuestionAnswerTitle = page.findViewById<View>(R.id.tvQuestionAnswerTitle) as TextView
        val tvQuestionStem = page.findViewById<View>(R.id.tvQuestionStem) as TextView
        val tvQuestionRightAnswerText = page.findViewById<View>(R.id.tvQuestionRightAnswerText) as TextView
        val tvQuestionUserAnswerText = page.findViewById<View>(R.id.tvQuestionUserAnswerText) as TextView
        val tvQuestionAnswerResolveTitle = page.findViewById<View>(R.id.tvQuestionAnswerResolveTitle) as TextView
        val tvQuestionAnswerResolveContent = page.findViewById<View>(R.id.tvQuestionAnswerResolveContent) as TextView
        val tvQuestionAnswerFeedbackTitle = page.findViewById<View>(R.id.tvQuestionAnswerFeedbackTitle) as TextView
        val tvQuestionAnswerFeedback = page.findViewById<View>(R.id.tvQuestionAnswerFeedback) as TextView
        val tvQuestionAnswerNoteTitle = page.findViewById<View>(R.id.tvQuestionAnswerNoteTitle) as TextView
        val tvQuestionAnswerAddNote = page.findViewById<View>(R.id.tvQuestionAnswerAddNote) as TextView
        val tvQuestionAnswerNoteContent = page.findViewById<View>(R.id.tvQuestionAnswerNoteContent) as TextView
        val llQuestionOptions = page.findViewById<LinearLayout>(R.id.llQuestionOptions)
        // Each option row must contain both tvItemOptionTitle and tvItemOptionContent.
        val count = llQuestionOptions.childCount
        for (index in 0 until count) {
            val tvItemOptionTitle = llQuestionOptions.getChildAt(index).findViewById<TextView>(R.id.tvItemOptionTitle)
            tvItemOptionTitle.setTextColor(color)
            val tvItemOptionContent = llQuestionOptions.getChildAt(index).findViewById<TextView>(R.id.tvItemOptionContent)
            tvItemOptionContent.setTextColor(color)
        }
        tvQuestionAnswerTitle.setTextColor(color)
        tvQuestionStem.setTextColor(color)
        tvQuestionRightAnswerText.setTextColor(color)
        tvQuestionUserAnswerText.setTextColor(color)
        tvQuestionAnswerResolveTitle.setTextColor(color)
        tvQuestionAnswerResolveContent.setTextColor(color)
        tvQuestionAnswerFeedbackTitle.setTextColor(color)
        tvQuestionAnswerFeedback.setTextColor(color)
        tvQuestionAnswerNoteTitle.setTextColor(color)
        tvQuestionAnswerAddNote.setTextColor(color)
        tvQuestionAnswerNoteContent.setTextColor(color)
    }

    /**
     * Stops the chronometer and keeps the elapsed milliseconds in recordingTime. "Continue"
     * rebuilds the base from it, so paused time is not counted.
     */
    private fun showTimerPauseDialog() {
        binding.tvAnswerTime.stop()
        // For example, a reading of 01:30 when paused gives recordingTime 90000.
        recordingTime = SystemClock.elapsedRealtime() - binding.tvAnswerTime.base
        val dialog = AlertDialog.Builder(this)
                .setTitle("休息一下")
                .setMessage("已用时：" + binding.tvAnswerTime.text)
                .setNegativeButton("继续") { d, w ->
                    d.dismiss()
                    // Setting base to now minus 90000 makes the display resume at 01:30.
                    binding.tvAnswerTime.base = SystemClock.elapsedRealtime() - recordingTime
                    binding.tvAnswerTime.start()
                }
                .create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ResourceUtils.getColor(R.color.black))
    }


    /**
     * Opens the answer card and stops the chronometer, which this method does not restart. The
     * list mode feeds the card every answer record as JSON. Single mode passes the intent's
     * question id and no data.
     */
    private fun showAnswerCardDialog() {
        if (single != "single") {
            val dialog = AnswerQuestionCardDialog.create(this)
            dialog.setSwitchQuestionListener(object : AnswerQuestionCardDialog.ISwitchQuestionListener {
                    override fun onSwitchQuestion(index: Int) {
                        binding.viewPagerAnswerQuestion.currentItem = index
                        dialog.dismiss()
                    }
                })
                .setListener(object : ACommonConfirmCancel() {
                    override fun onConfirm() {
                        super.onConfirm()
                        skipToExamResultPage()
                    }
                })
                .setAnswerResolveFlag(answerResolveFlag)
                .setData(Gson().toJson(answerQuestionRecordMap.values))
                .show()

            binding.tvAnswerTime.stop()
        } else {
            // Same card for the single question, identified by the intent's question id instead of
            // record data.
            val dialog = AnswerQuestionCardDialog.create(this)
            dialog.setSwitchQuestionListener(object : AnswerQuestionCardDialog.ISwitchQuestionListener {
                    override fun onSwitchQuestion(index: Int) {
                        binding.viewPagerAnswerQuestion.currentItem = index
                        dialog.dismiss()
                    }
                })
                .setListener(object : ACommonConfirmCancel() {
                    override fun onConfirm() {
                        super.onConfirm()
                        skipToExamResultPage()
                    }
                })
                .setAnswerResolveFlag(answerResolveFlag)
                .setQuestionId(intent.getLongExtra(KEY_QUESTION_ID, 0L))
                .setData(null)
                .show()

            binding.tvAnswerTime.stop()
        }
    }

    /**
     * Rebuilds pages and the answer map from the relation list, then starts
     * initPractiseRecordReport, which hands the pages to the adapter. A null list clears the pages
     * and map and stops there.
     */
    private fun setFragments(data: List<ListQuestionRelation>?) {
        // Clears the old pages first, so a second load replaces them instead of appending.
        fragments.clear()
        data?.let {
            questionCount = it.size
        }
        // Starts empty and is filled in index order below. The map keys match page positions.
        answerQuestionRecordMap = linkedMapOf()
        var buffer = StringBuilder()
        if (data != null) {
            data.forEachIndexed { index, it ->
                fragments.add(
                    AnswerQuestionFragment.newInstance(it.questionId,
                        if (data.isNotEmpty()) data.size else count,
                        answerResolveFlag,
                        it.typeCode,
                        code,
                        sourceType,"")
                )
                answerQuestionRecordMap[index] = AnswerQuestionRecordBean(questionId = it.questionId)
                buffer.append(it.questionId)
                // Commas go between ids only. For example, ids 7, 9 and 4 give "7,9,4".
                if (index != data.size - 1) {
                    buffer.append(",")
                }
            }
            allQuestionIds = buffer.toString()
            // Must follow the allQuestionIds assignment, because a new record reads it.
            initPractiseRecordReport()
        }
    }

    /**
     * Returns the handle opened in initData or initRelationData, which is null before that.
     */
    fun getDatabase(): SQLiteDatabase? {
        return database;
    }

    /**
     * Exposes the mode string read from the intent.
     */
    val questionSingle: String get() {
        return single;
    }

    /**
     * The pager's position, which is also the key into answerQuestionRecordMap and the index into
     * fragments.
     */
    fun getCurrentIndex(): Int {
        return binding.viewPagerAnswerQuestion.currentItem
    }
    /**
     * Property form of getCurrentIndex.
     */
    internal val currentIndex get() = getCurrentIndex()

    /**
     * Moves one page past the last selected page.
     */
    fun skipNextQuestionPage() {
        binding.viewPagerAnswerQuestion.currentItem = currentItemIndex + 1
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Guests get a login prompt instead of a submission. Logged-in users are asked to confirm when
     * fewer records have answers than there are pages, and otherwise submitReport runs at once.
     */
    fun skipToExamResultPage() {

        if (!PreferenceUtils.getInstance().isLogin) { //未登录
            AlertDialog.Builder(this)
                    .setTitle("您当前为游客登录")
                    .setMessage("为保证您的权益，方便您购买课程进行同步，建议您进行登录/注册")
                    .setPositiveButton("登录/注册") { d: DialogInterface, _ ->
                        LoginActivity.skipToLoginActivityPage(this)
                        d.dismiss()
                    }.setNegativeButton("取消", DismissDialogListener).create().show()
        } else {
            //检查做题是否做完
            var flag = 0
            // Counts records with a non-empty answer. For example, 3 answered out of 5 pages
            // triggers the confirmation.
            answerQuestionRecordMap.forEach {
                if (!TextUtils.isEmpty(it.value.userAnswer)) {
                    flag++
                }
            }
            if (flag < fragments.size) { //没做完题
                AlertDialog.Builder(this).setMessage("您还有题目未做完，确定交卷吗")
                        .setPositiveButton("确定") { d: DialogInterface, _ ->
                            submitReport()
                        }.setNegativeButton("取消", DismissDialogListener).create().show()
            } else {
                submitReport()
            }
        }
    }

    /**
     * Writes the collect counts. In list mode it also finalises and saves the history as
     * submitted, then opens the result screen for this chapter and mode.
     */
    fun submitReport() {
        //完成该列表
        doUpdateListNum();
        // refreshPractiseRecord expects practiseRecord to be initialised.
        if (single != "single") {
            //更新做题历史记录
            refreshPractiseRecord(true)
            doUpdatePractiseHistory()
        }
        var i = Intent(this, ExamResultActivity::class.java);
        i.putExtra("chapterCode", code);
        i.putExtra("studyMode", currentQuestionMode);
        i.putExtra("topicTitle", title);
        if (single != "single") {
            // In list mode it passes the history id set when the row was inserted or loaded.
            i.putExtra(AnswerQuestionActivity.KEY_MK_QUESTION_ID, practiseRecord.id);
        }
        i.putExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE, parentChapterCode);
        startActivity(i);
        // In list mode doUpdatePractiseHistory has already set the result and called finish.
        finish();
    }

    val chapterCode: String get() {
        return code;
    }

    val questionMode: Int get() {
        return currentQuestionMode;
    }

    /**
     * Looks up the record for the pager's current position, which is null if no page uses that
     * key.
     */
    val currentAnswerQuestionRecord: AnswerQuestionRecordBean? get() {
        return answerQuestionRecordMap[getCurrentIndex()]
    }

    /**
     * Returns the saved answer for questionId from practiseRecord.allJson. It returns "" when the
     * record is not loaded yet or has no entry for that id, and returns the first match.
     */
    fun getUserAnswerByHistoryRecord(questionId: Int): String {
        if (this::practiseRecord.isInitialized) {
            var data = Gson().fromJson<MutableList<AnswerQuestionRecordBean>>(practiseRecord.allJson, AnswerQuestionRecordListType().type)
            data.forEach {
                if (it.questionId == questionId) {
                    return it.userAnswer;
                }
            }
            return "";
        }
        return "";
    }

    fun getListNum(): ListNum? {
        return listNum
    }

    fun getParentChapterListNum(): ListNum? {
        return parentChapterListNum;
    }

    /**
     * Always writes the collect counts first. In list mode it leaves at once when no history is
     * loaded, asks before leaving when the answered count differs from the saved alreadyNum, and
     * otherwise deletes a history with no answers. In single mode it pushes the collection change
     * up the chapter chain.
     */
    override fun onBack() {
        super.onBack();
        //完成该列表
        doUpdateListNum();
        if (single != "single") {
            // With no practiseRecord there is nothing to compare or save.
            if (!this::practiseRecord.isInitialized) { //练题记录还未加载，没有做题
                finish()
                return
            }
            var alreadyCount = 0;
            for (entry in answerQuestionRecordMap.entries) {
                val value = entry.value
                if (!TextUtils.isEmpty(value.userAnswer)) { //已经做题
                    alreadyCount++
                }
            }
            // For example, 4 answered now against a saved alreadyNum of 2, with sourceType -1,
            // shows the exit dialog. Other sourceTypes leave without saving.
            if (alreadyCount != practiseRecord.alreadyNum && (sourceType == -1 || sourceType == 3)) {
                showExitDialog();
            } else {
                // The check uses the saved alreadyNum, not the live count.
                if (practiseRecord.alreadyNum == 0) { //没有已做题目时删除该练题记录
                    BusinessDatabase.getInstance(this).mkQuestionDao.removeMKQuestion(practiseRecord)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(PractiseRecordRemoveObserver())
                }
                finish()
            }
        } else {
            // Passes "add" when the only page is collected. getChapterList acts only if the button
            // was pressed this session.
            getChapterList(parentChapterCode, if ((fragments[0] as AnswerQuestionFragment).collectionBean != null) "add" else "");
            finish()
        }
    }

    /**
     * "Yes" saves progress without submitting and finishes. "No" stays on the page.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(this).setMessage("是否需要退出本次练习").setNegativeButton("否", DismissDialogListener)
                .setPositiveButton("是") { d: DialogInterface, w: Int ->
                    doExit()
                    d.dismiss()
                }.create().show()
    }

    /**
     * Folds answers into practiseRecord as not submitted in list mode, then saves it and finishes
     * with a result.
     */
    private fun doExit() {
        if (single != "single") {
            refreshPractiseRecord(false)
        }
        doUpdatePractiseHistory()
    }

    /**
     * Updates practiseRecord from answerQuestionRecordMap. It merges wrong answers into errorJson
     * without duplicate question ids and restores stored answers into the map before rewriting
     * allJson. It also sets idx to the first unanswered page, along with the right, answered and
     * submitted counts and the time used.
     */
    private fun refreshPractiseRecord(submit: Boolean) {
        val errorData = arrayListOf<AnswerQuestionRecordBean>()
        // With no stored errors, errorJson lists the current wrong answers that have an answer.
        if (TextUtils.isEmpty(practiseRecord.errorJson)) {
            //没有错题记录
            for (entry in answerQuestionRecordMap.entries) {
                val key = entry.key
                val value = entry.value
                if (!value.isRight && value.userAnswer != "") {
                    errorData.add(value)
                }
            }
            practiseRecord.errorJson = Gson().toJson(errorData)
        } else {
            //有错题记录
            var local = Gson().fromJson<MutableList<AnswerQuestionRecordBean>>(practiseRecord.errorJson, AnswerQuestionRecordListType().type);
            // Keeps stored wrong answers first. Current wrong answers are then added only for
            // question ids not already present. For example, stored {q5} plus current wrong q5 and
            // q8 gives [q5, q8].
            local.forEach {
                if (!it.isRight && it.userAnswer != "") {
                    errorData.add(it);
                }
            }
            //设置新的errorJson
            for (entry in answerQuestionRecordMap.entries) {
                val key = entry.key
                val value = entry.value
                if (!value.isRight && value.userAnswer != "") {
                    // Linear scan by questionId, so each question id appears once in errorData.
                    var isExists = false;
                    errorData.forEach {
                        if (it.questionId == value.questionId) {
                            isExists = true;
                        }
                    }
                    if (!isExists) {
                        errorData.add(value)
                    }
                }
            }
            practiseRecord.errorJson = Gson().toJson(errorData);
        }
        // A record with an empty allJson takes the current map as is.
        if (TextUtils.isEmpty(practiseRecord.allJson)) {
            practiseRecord.allJson = Gson().toJson(answerQuestionRecordMap.values);
        } else {
            // A stored entry with a non-empty answer overwrites the current entry for the same
            // question, so stored answers take precedence in the merge.
            var local = Gson().fromJson<MutableList<AnswerQuestionRecordBean>>(practiseRecord.allJson, AnswerQuestionRecordListType().type);
            local.forEach {
                for (entry in answerQuestionRecordMap.entries) {
                    val key = entry.key
                    val value = entry.value
                    if (value.questionId == it.questionId && !TextUtils.isEmpty(it.userAnswer)) {
                        answerQuestionRecordMap.put(key, it)
                    }
                }
            }
            practiseRecord.allJson = Gson().toJson(answerQuestionRecordMap.values);
        }

        // currentItem stays -1 while every record has an answer.
        var currentItem = -1;
        var rightCount = 0;
        var alreadyCount = 0;


        for (entry in answerQuestionRecordMap.entries) {
            // 迭代Map
            //如果还没有完成，修改当前做题位置为该题
            val key = entry.key
            val value = entry.value
            // Wrong and answered records missing from errorData are added here too. Unanswered
            // records are never added.
            if (!value.isRight) {
                // Correct records only add to rightCount. Answered ones, right or wrong, add to
                // alreadyCount.
                if (!TextUtils.isEmpty(value.userAnswer) && errorData.none { it.questionId == value.questionId }) {
                    errorData.add(value);
                }
            } else { //正确
                rightCount++
            }
            if (!TextUtils.isEmpty(value.userAnswer)) {
                alreadyCount++
            } else {
                // Keeps the smallest unanswered key. For example, answers on pages 0 and 2 only
                // give idx 1.
                if (currentItem == -1) {
                    currentItem = key
                }
                currentItem = Math.min(currentItem, key)
            }
        }

        // When all pages are answered, currentItem is -1, so idx becomes 0.
        practiseRecord.idx = Math.max(currentItem, 0);
        var builder = StringBuilder();
        errorData.forEachIndexed { index, it ->
            builder.append(it.questionId);
            if (index != errorData.size - 1) {
                builder.append(",");
            }
        }
        // Comma-joined ids of errorData in its order, for example "5,8".
        practiseRecord.errorQuestionIds = builder.toString();
        practiseRecord.rightNum = rightCount
        practiseRecord.alreadyNum = alreadyCount;
        practiseRecord.isSubmit = if (submit) 1 else 0;
        // Seconds parsed from the chronometer text, which keeps running unless paused.
        practiseRecord.yTime = getTotalTime();
    }

    /**
     * Writes the in-memory chapter and parent rows, including the collect counts changed during
     * the session. A row still null is skipped.
     */
    private fun doUpdateListNum() {
        listNum?.let {
            BusinessDatabase.getInstance(this).listNumDao.updateListNum(it)
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(ListNumUpdateObserver());
        }

        parentChapterListNum?.let {
            BusinessDatabase.getInstance(this).listNumDao.updateListNum(it)
                    .subscribeOn(Schedulers.io())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(ListNumUpdateObserver());
        }
    }

    /**
     * Saves practiseRecord, returns the answered count and chapter code as the result, and
     * finishes. The update runs asynchronously, so the screen closes without waiting for it.
     */
    private fun doUpdatePractiseHistory() {
        BusinessDatabase.getInstance(this).mkQuestionDao.updatePractiseHistory(practiseRecord)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PractiseHistoryUpdateObserver());
        //返回结果并退出该界面
        val intent = Intent()
        // Callers read this under KEY_PRACTISE_ALREADY_COUNT.
        intent.putExtra(KEY_PRACTISE_ALREADY_COUNT, practiseRecord.alreadyNum)
        intent.putExtra("topicCode", code)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Parses the chronometer text into seconds. Length 7 is read as H:MM:SS, for example "1:02:03"
     * gives 3723. Length 5 is read as MM:SS, for example "12:34" gives 754. Any other length gives
     * 0.
     */
    private fun getTotalTime(): Int {
        val chronometerTime = binding.tvAnswerTime.text.toString()
        val totalTime: Int;
        // Three numeric fields are expected here, so split must yield at least three parts.
        if (chronometerTime.length == 7) { //大于1小时
            val split = chronometerTime.split(":")
            val h = Integer.parseInt(split[0])
            val m = Integer.parseInt(split[1])
            val s = Integer.parseInt(split[2])
            totalTime = h * 60 * 60 + m * 60 + s;
        } else if (chronometerTime.length == 5) {
            // Two numeric fields: minutes and seconds.
            val split = chronometerTime.split(":")
            val m = Integer.parseInt(split[0])
            val s = Integer.parseInt(split[1])
            totalTime = m * 60 + s;
        } else
            totalTime = 0;
        return totalTime;
    }


    /**
     * Lowers the stored collect count of one ancestor chapter row for this user by 1.
     */
    private fun updateParentCodeCollectNumByItemCode(parentCode: String) {
       BusinessDatabase.getInstance(this).listNumDao
                .updateCollectionCountByDeleteQuestionParent(parentCode, 1, PreferenceUtils.getInstance().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ParentCollectNumUpdateObserver())
    }

    /**
     * Raises the stored collect count of one ancestor chapter row for this user by 1.
     */
    private fun updateParentCodeCollectNumByItemCodeAdd(parentCode: String) {
       BusinessDatabase.getInstance(this).listNumDao
                .updateCollectionCountByAddQuestionParent(parentCode, 1, PreferenceUtils.getInstance().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ParentCollectNumUpdateObserver())
    }

    /**
     * Walks up the chapter tree. Each step looks up the chapter with itemCode, adjusts the collect
     * count of its parentId when the collection button was used, then recurses with that parentId.
     * The walk stops when a lookup returns no rows. For example, chain C to B to A adjusts B, then
     * A, and stops after A's lookup returns nothing.
     */
    private fun getChapterList(itemCode: String, opt: String) {
        ListBeanDatabaseDao.getInstance()
                .getChapterListByCode(database, itemCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ t: List<ListBean> ->
                    if (t.size > 0) {
                        val parentId = t.get(0).parentId
                        // Without a collection action this session, the walk still runs but
                        // changes nothing.
                        if (optType == "collect") {
                            if (opt == "add") {
                                updateParentCodeCollectNumByItemCodeAdd(parentId)
                            } else {
                                updateParentCodeCollectNumByItemCode(parentId)
                            }
                        }
                        // Each level is handled in its own callback, so the counts update one
                        // ancestor at a time.
                        getChapterList(parentId, opt)
                    }
                });

    }


}
