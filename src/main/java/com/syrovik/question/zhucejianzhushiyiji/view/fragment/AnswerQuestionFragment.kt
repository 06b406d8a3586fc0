/*
 * Shows one question inside AnswerQuestionActivity and records the user's answer to it. lazyLoad
 * reads the arguments bundle, then starts three independent loads: collection state and the saved
 * note come from BusinessDatabase through Rx, and the question comes from the activity's question
 * database. setQuestionResult then builds one row per option and colours it from any earlier
 * answer. An answer comes in either from the rows' click listeners or from the confirm button in
 * onClick. Each graded answer updates the activity's current history record, writes a Records row
 * and a PBRecords row, and bumps the activity's counters; multiple-choice selection lives in each
 * option title's tag ("1" selected, "0" not).
 */
package com.syrovik.question.zhucejianzhushiyiji.view.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog

import com.google.gson.Gson
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.PBRecords
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.QuestionDatabaseDao
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.entity.Question
import com.syrovik.question.zhucejianzhushiyiji.databinding.FragmentAnswerQuestionBinding
import com.syrovik.question.zhucejianzhushiyiji.entity.QuestionOptionBean
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.AESUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.AndroidUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.HtmlUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.TimeUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.toast
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerResolveFeedBackActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.NotesActivity
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseLazyFragment
import com.syrovik.question.zhucejianzhushiyiji.view.helper.LoginSingleton

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicReference

/**
 * 功能描述：答题页
 */
class AnswerQuestionFragment: BaseLazyFragment<FragmentAnswerQuestionBinding>(){

    /**
     * Read from the arguments in lazyLoad; while it is still 0, collectionQuestion returns null.
     */
    private  var questionId : Int = 0
    /**
     * Compared with the activity's currentIndex + 1 to detect the last question, e.g. 20 == 19 + 1
     * means the last page.
     */
    private var totalCount = 0
    /**
     * Copied from the activity once, in lazyLoad, and used only for the displayed number; the
     * last-question checks read the activity's live value instead.
     */
    private var currentIndex = 0
    /**
     * Review mode: options are disabled, the resolve layout is shown on load, and the confirm
     * button moves on instead of revealing. It stays true until lazyLoad reads the arguments,
     * where the default is false.
     */
    private var isAnswerResolve : Boolean = true
    /**
     * Id of the saved note row, passed to NotesActivity so the editor can update it; stays null
     * when no note has loaded.
     */
    internal var noteId : String? = null
    /**
     * 1 single, 2 undefined, 3 multiple; any value above 3 is handled as a question-answer item
     * with a "查看解析" button and no grading.
     */
    internal var currentQuestionType: Int = TYPE_QUESTION_SINGLE
    /**
     * The values -1 and 3 change the display: for them an unanswered single-choice question does
     * not mark the correct option, and the resolve area stays in its earlier state.
     */
    private var sourceType:Int = 0
    /**
     * Set by getCollectionInfo, replaced by collectionQuestion and cleared by removeCollection.
     */
    internal var collection : Collection? = null //当前题目的收藏信息；
    /**
     * lateinit, so generateRecord throws UninitializedPropertyAccessException if it runs before
     * lazyLoad has set this.
     */
    private lateinit var questionKeMuCode : String //科目code
    private var itemCode :String = "" //从列表页传递加载的itemCode；
    /**
     * The correct answer as stored, comma separated for multiple choice, e.g. "A,C"; option
     * letters are tested against it with contains.
     */
    private var answer = ""
    /**
     * Answer passed in the arguments; when not empty it overrides the answer found in the
     * activity's history records.
     */
    private var singleUserAnswer = ""
    /**
     * Explanation HTML; replaced with "暂无解析" when the question has none.
     */
    private var resolve = ""

    override fun setLayoutViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentAnswerQuestionBinding {
        // attachToParent is false because the fragment machinery adds the returned root view
        // itself.
        return FragmentAnswerQuestionBinding.inflate(inflater, container, false)
    }

    /**
     * Deferred first load. The arguments must be read before the loads start, because all three
     * queries use questionId.
     */
    override fun lazyLoad() {
        arguments?.let { bundle ->
            questionId = bundle.getInt(KEY_QUESTION_ID)
            singleUserAnswer = bundle.getString(KEY_USER_ANSWER).toString()
            totalCount = bundle.getInt(KEY_QUESTION_TOTAL_COUNT)
            binding.tvQuestionTotalCount.text = "/$totalCount"
            isAnswerResolve = bundle.getBoolean(KEY_ANSWER_RESOLVE_FLAG, false)
            // The !! throws if a key is missing; newInstance always puts both codes.
            questionKeMuCode = bundle.getString(KEY_QUESTION_KE_MU_CODE)!!
            itemCode = bundle.getString(KEY_QUESTION_ITEM_CODE)!!
            sourceType = bundle.getInt(KEY_SOURCE_TYPE)
        }
        activity?.let {
            // Assumes the host is AnswerQuestionActivity; any other host throws ClassCastException
            // here and in every later cast.
            currentIndex = (it as AnswerQuestionActivity).currentIndex
            binding.tvQuestionCurrentIndex.text = "${currentIndex + 1}"
        }

        // Resets the activity's collection icon to not collected; getCollectionInfo flips it to
        // true only if a row arrives.
        setParentCollectionStyle(false)
        // The three loads complete in no fixed order, so none of them may depend on another's
        // result.
        getCollectionInfo()
        getQuestion()
        getQuestionNoteInfo()

        // All three clicks are routed to onClick below.
        binding.tvQuestionAnswerAddNote.setOnClickListener(this)
        binding.tvQuestionAnswerFeedback.setOnClickListener(this)
        binding.btnMultipleChooseSure.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvQuestionAnswerAddNote -> {
                skipToAddNotePage()
            }
            R.id.tvQuestionAnswerFeedback -> {
                skipToFeedbackPage()
            }
            // The confirm button is used for two things: revealing or advancing, and then grading
            // the checked options.
            R.id.btnMultipleChooseSure -> {
                // Outside review mode it reveals the explanation and hides itself. In review mode
                // it leaves the page: a VIP user on the last question goes to the results page,
                // and everyone else goes to the next question.
                if(!isAnswerResolve){
                    binding.clQuestionResolveLayout.visibility = View.VISIBLE
                    binding.btnMultipleChooseSure.visibility = View.GONE
                }else{
                    if (PreferenceUtils.getInstance().isVip() && totalCount == (requireActivity() as AnswerQuestionActivity).currentIndex + 1) {
                        (requireActivity() as AnswerQuestionActivity).skipToExamResultPage()
                    } else {
                        (requireActivity() as AnswerQuestionActivity).skipNextQuestionPage()
                    }
                }
                // Collects the titles tagged "1" with a trailing comma, e.g. A and C checked gives
                // "A,C,".
                val stringBuilder = StringBuilder()
                for (childIndex in 0 until binding.llQuestionOptions.childCount) {
                    val itemView = binding.llQuestionOptions.getChildAt(childIndex)
                    val tvOptionTitle = itemView.findViewById<TextView>(R.id.tvItemOptionTitle)
                    val content = tvOptionTitle.text.toString()
                    if(TextUtils.equals("1", AndroidUtils.getViewStringTag(tvOptionTitle))){
                        stringBuilder.append(content).append(",")
                    }
                }
                // Question-answer items have nothing to grade, so they are recorded as wrong with
                // whatever was collected, and the answer and explanation are shown.
                if (currentQuestionType > 3) {
                    updatePractiseHistoryQuestionRecord(false, stringBuilder.toString())
                    generateRecord(stringBuilder.toString(), false)
                    updateListNum(false)
                    binding.tvQuestionRightAnswerText.text = HtmlUtils.convertHtmlText(
                        "正确答案 ",
                        answer,
                        "#FF018786"
                    )
                    binding.tvQuestionUserAnswerText.text =
                        HtmlUtils.convertHtmlText("您的答案", stringBuilder.toString(),"#FE3E4F")
                    binding.tvQuestionAnswerResolveContent.text =
                        HtmlUtils.convertHtml(resolve, requireContext(), binding.tvQuestionAnswerResolveContent)
                } else {
                    // No record is written unless at least one option is checked.
                    if ("" == stringBuilder.toString()) {
                        toast("请至少选择一项")
                        return
                    }

                    // Recolours every row: letters contained in the correct answer show right,
                    // checked letters outside it show error, and the rest show normal.
                    for (childIndex in 0 until binding.llQuestionOptions.childCount) {
                        val itemView = binding.llQuestionOptions.getChildAt(childIndex)
                        val tvOptionTitle = itemView.findViewById<TextView>(R.id.tvItemOptionTitle)
                        val content = tvOptionTitle.text.toString()
                        when {
                            answer.contains(content) -> {
                                tvOptionTitle.setBackgroundResource(R.mipmap.question_options_right_dx)
                            }
                            stringBuilder.contains(content) && !answer.contains(content) -> {
                                tvOptionTitle.setBackgroundResource(R.mipmap.question_options_error_dx)
                            }
                            else -> {
                                tvOptionTitle.setBackgroundResource(R.mipmap.question_options_normal_dx)
                            }
                        }
                    }

                    // Drops the trailing comma before splitting, e.g. "A,C," becomes ["A", "C"];
                    // the empty case has already returned.
                    val selectAnswerList =
                        stringBuilder.substring(0, stringBuilder.length - 1).split(",")
                    val actualRightAnswerList = answer.split(",")
                    var isRight = false
                    // An answer is right only when the counts match and every checked letter
                    // appears in the correct list. For example, [A, C] against "A,C" gives 2 == 2
                    // with both found, so it is right; [A] against "A,C" fails the size check.
                    if (selectAnswerList.size == actualRightAnswerList.size) {
                        for (selectAnswer in selectAnswerList) {
                            var success = 0
                            for (actualRightAnswer in actualRightAnswerList) {
                                if (selectAnswer == actualRightAnswer) {
                                    success++
                                }
                            }
                            // success counts how often this checked letter occurs in the correct
                            // list; zero means a wrong pick ends the check as wrong.
                            if (success == 0) {
                                isRight = false
                                break
                            }
                            isRight = true
                        }
                    } else {
                        isRight = false
                    }
                    // Same three bookkeeping calls, in the same order, as the single-choice path
                    // in setSingleChoice.
                    updatePractiseHistoryQuestionRecord(isRight, stringBuilder.toString())
                    generateRecord(stringBuilder.toString(), isRight)
                    updateListNum(isRight)

                    // Fills the revealed panel with the correct answer, the user's picks and the
                    // explanation.
                    binding.tvQuestionRightAnswerText.text = HtmlUtils.convertHtmlText(
                        "正确答案 ",
                        answer,
                        "#FF018786"
                    )
                    binding.tvQuestionUserAnswerText.text =
                        HtmlUtils.convertHtmlText("您的答案", stringBuilder.toString(),"#FE3E4F")
                    binding.tvQuestionAnswerResolveContent.text =
                        HtmlUtils.convertHtml(resolve, requireContext(), binding.tvQuestionAnswerResolveContent)
                }
            }
        }
    }

    /**
     * 跳转反馈页面；
     */
    private fun skipToFeedbackPage() {
        // Does nothing when the fragment is detached.
        context?.apply {
            startActivity(
                Intent(this, AnswerResolveFeedBackActivity::class.java)
            )
        }
    }

    /**
     * 跳转编辑笔记；
     */
    private fun skipToAddNotePage() {
        // Sends the question id, chapter code, existing note id and the note text now shown, so
        // the editor opens prefilled; the result comes back through startAddNoteLauncher.
        startAddNoteLauncher.launch(
            Intent(requireContext(), NotesActivity::class.java).also {
                // These extra keys must match the ones NotesActivity reads.
                it.putExtra("questionId", questionId)
                it.putExtra("chapterCode", getChapterCode())
                it.putExtra("questionNoteId", noteId)
                it.putExtra("questionNote", binding.tvQuestionAnswerNoteContent.text.toString())
            }
        )
    }

    /**
     * 跳转到笔记编辑页面 把笔记数据给笔记编辑页面，供编辑；
     */
    private val startAddNoteLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // When a note was newly added ("add"), the note count is raised on both the
                // chapter's and the parent chapter's counters; the returned text then replaces the
                // displayed note.
                result.data?.let { data->
                    if(data.getStringExtra("typeQuestionNote") == "add") {
                        (requireActivity() as AnswerQuestionActivity).listNum?.let {
                            it.noteNum++
                        }
                        (requireActivity() as AnswerQuestionActivity).parentChapterListNum?.let {
                            it.noteNum++
                        }
                    }
                    data.getStringExtra("questionNote")?.let {
                        binding.tvQuestionAnswerNoteContent.setText(it)
                    }
                }
            }
        }

    /**
     * 请求答题笔记信息；
     */
    private fun getQuestionNoteInfo() {
        val information = binding.tvQuestionAnswerNoteContent.text
        // Looks up this user's note for the question off the main thread. On success it keeps the
        // row id for later edits and shows the text; errors go to IgnoreErrorConsumer, so the note
        // area just stays as it is.
        context?.let { context ->
            BusinessDatabase.getInstance(context)
                .notesDao
                .getNotes(questionId.toString(), PreferenceUtils.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { notes ->
                        noteId = notes.id.toString()
                        binding.tvQuestionAnswerNoteContent.setText(notes.note)
                    },
                    IgnoreErrorConsumer
                )
        }
    }

    /**
     * 请求收藏信息；判断当前是否收藏；
     */
    private fun getCollectionInfo() {
        // Uses requireContext, so it throws if called while detached, unlike the note lookup's
        // context?.let.
        BusinessDatabase.getInstance(requireContext())
            .collectionDao
            .getCollection(questionId.toString(), PreferenceUtils.getInstance().getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { collection ->
                    this.collection = collection
                    // A collection row exists for this user and question, so the activity shows
                    // the collected icon.
                    setParentCollectionStyle(true)
                },
                IgnoreErrorConsumer
            )
    }

    /**
     * 加载题目信息；
     */
    private fun getQuestion() {
        (requireActivity() as AnswerQuestionActivity).database?.let {
            // Observable.just takes an already computed value, so queryQuestion runs on the
            // calling thread before the scheduler transform applies. If the activity's database is
            // null, nothing loads.
            Observable.just(QuestionDatabaseDao.getInstance().queryQuestion(it,questionId))
                .compose(CommonNetworkRequestUtils.getInstance().schedulersTransform(object: BaseObserver<Question?>() {
                    override fun onSuccess(data: Question?) {
                        // Only a successful load builds the page; onFail is empty, so a failed
                        // load leaves the page blank.
                        setQuestionResult(data)
                    }
                    override fun onFail(e: HandleHttpException.ResponseException) {
                    }
                }))
        }
    }

    /**
     * 设置题目信息；
     * @param data 题目实体；
     */
    private fun setQuestionResult(data: Question?) {
        // Builds the page for one question and does nothing for null.
        data?.let {
            currentQuestionType = data.questionType
            var title = ""
            title = when (currentQuestionType) {
                TYPE_QUESTION_SINGLE -> {
                    "单选题/判断题"
                }
                TYPE_QUESTION_UNDEFINED, TYPE_QUESTION_MULTIPLE -> {
                    "多选题/不定项选择题"
                }
                else -> {
                    "问答题"
                }
            }
            // Hides the confirm button for every type except 2 and 3; types above 3 get it back
            // further down with a different label.
            if (currentQuestionType != TYPE_QUESTION_UNDEFINED && currentQuestionType != TYPE_QUESTION_MULTIPLE) {
                binding.btnMultipleChooseSure.visibility = View.GONE
            }
            // Review mode always shows the explanation and never the confirm button.
            if(isAnswerResolve){
                binding.btnMultipleChooseSure.visibility = View.GONE
                binding.clQuestionResolveLayout.visibility = View.VISIBLE
            }
            binding.tvQuestionType.text = title
            answer = data.answer
            resolve = data.resolve.toString()
            if ("" == resolve) {
                resolve = "暂无解析"
            }

            // The stem is stored encoded and is decoded before HTML conversion; the options and
            // answer are used as stored.
            val questionStem = AESUtils.decode(data.question)

            binding.tvQuestionStem.text =
                HtmlUtils.convertHtml(questionStem, requireContext(), binding.tvQuestionStem)

            // A Type object is needed so Gson can build a List of QuestionOptionBean rather than
            // raw maps; options is null when answerJson holds no JSON.
            val type = QuestionOptionListType().type
            val options: List<QuestionOptionBean>? = Gson().fromJson<List<QuestionOptionBean>>(data.answerJson, type)
            // Clears old rows so that calling this again does not duplicate the options.
            binding.llQuestionOptions.removeAllViews()
            // Held in an AtomicReference so the same mutable holder can be shared with every row's
            // click listener. The earlier answer is the arguments' answer if not empty, else the
            // activity's history for this question id, else "未作答" when detached.
            val userAnswer = AtomicReference<String?>(
                if (activity == null) "未作答"
                else (activity as AnswerQuestionActivity).getUserAnswerByHistoryRecord(data.id.toInt())
            )
            if("" != singleUserAnswer){
                userAnswer.set(singleUserAnswer)
            }
            options?.forEach {
                // Inflated without attaching, then added explicitly at the end of the loop.
                val itemView = layoutInflater.inflate(R.layout.item_question_options, binding.llQuestionOptions, false)
                val tvOptionTitle = itemView.findViewById<TextView>(R.id.tvItemOptionTitle)
                val tvOptionContent = itemView.findViewById<TextView>(R.id.tvItemOptionContent)
                tvOptionTitle.text = it.itemDesc
                tvOptionContent.text = HtmlUtils.convertHtml(it.answer, requireContext(), tvOptionContent)
                when (data.questionType) {
                    // For multiple choice, each earlier pick equal to this row's letter paints it
                    // right or error, depending on whether the option's own text contains that
                    // letter. A row whose letter is in the correct answer is then painted right
                    // regardless, and with no earlier answer the row stays normal.
                    TYPE_QUESTION_UNDEFINED, TYPE_QUESTION_MULTIPLE -> {
                        val userAnswerList : List<String> =
                            userAnswer.get()!!.split(",")
                        if("" != userAnswer.get()){
                            for (userAnswerItem in userAnswerList) {
                                if (TextUtils.equals(userAnswerItem, it.itemDesc)) {
                                    if(it.answer.contains(userAnswerItem)){
                                        tvOptionTitle
                                            .setBackgroundResource(R.mipmap.question_options_right_dx)
                                        break
                                    } else if(!it.answer.contains(userAnswerItem)){
                                        tvOptionTitle
                                            .setBackgroundResource(R.mipmap.question_options_error_dx)
                                        break
                                    }
                                }
                            }
                            if(data.answer.contains(it.itemDesc)){
                                //设置正确答案；
                                tvOptionTitle.setBackgroundResource(R.mipmap.question_options_right_dx)
                            }
                        } else {
                            tvOptionTitle.setBackgroundResource(R.mipmap.question_options_normal_dx)
                        }
                    }
                    // For single choice the first matching branch wins, starting from the "right"
                    // image. Take answer "B" and earlier answer "A": row A matches the third
                    // branch (error), row B the fourth (kept right) and row C the else branch
                    // (normal).
                    TYPE_QUESTION_SINGLE -> {
                        var colorResId = R.mipmap.question_options_right
                        when {
                            it.selected -> {
                                //已选中，保持正确样式；
                            }
                            TextUtils.equals(it.itemDesc, userAnswer.get())
                                && TextUtils.equals(data.answer, userAnswer.get()) -> {
                                colorResId = R.mipmap.question_options_right
                            }
                            TextUtils.equals(it.itemDesc, userAnswer.get())
                                && !TextUtils.equals(data.answer, userAnswer.get()) -> {
                                colorResId = R.mipmap.question_options_error
                            }
                            TextUtils.equals(it.itemDesc, data.answer) && "" != userAnswer.get() -> {
                                //不处理；
                            }
                            // Unanswered, correct row: it stays marked right except for sourceType
                            // -1 or 3, where it is shown as normal so the answer is not given
                            // away.
                            TextUtils.equals(it.itemDesc, data.answer) -> {
                                if(sourceType == -1 || sourceType == 3) {
                                    colorResId = R.mipmap.question_options_normal
                                }
                            }
                            else -> {
                                colorResId = R.mipmap.question_options_normal
                            }
                        }
                        tvOptionTitle.setBackgroundResource(colorResId)
                    }
                }
                // Review mode disables every row, so taps cannot re-answer.
                itemView.isEnabled = !isAnswerResolve
                // The listener gets the option, its title view, the question (passed twice), the
                // shared answer holder and this fragment.
                itemView.setOnClickListener(
                    OptionClickListener(it, tvOptionTitle, data, userAnswer, this, data)
                )
                binding.llQuestionOptions.addView(itemView)
            }
            // Question-answer items reuse the confirm button as a "查看解析" (view explanation)
            // button.
            if (currentQuestionType > 3) {
                binding.btnMultipleChooseSure.visibility = View.VISIBLE
                binding.btnMultipleChooseSure.text = "查看解析"
            }

            //做题历史的显示 判断结果；
            val questionSingle = (requireActivity() as AnswerQuestionActivity).questionSingle
            // With no earlier answer, sourceType -1 or 3, and the activity not in "single" mode,
            // the method stops here, leaving the resolve area as set above. In every other case
            // the answers are revealed.
            if (TextUtils.isEmpty(userAnswer.get())) {
                if(sourceType == -1 || sourceType == 3){
                    //非做题历史；作答模式才展示；
                    if("single" != questionSingle) {
                        return
                    }
                }
            }
            binding.clQuestionResolveLayout.visibility = View.VISIBLE
            // Once revealed, multiple choice no longer needs the confirm button.
            if(data.questionType == TYPE_QUESTION_UNDEFINED || data.questionType == TYPE_QUESTION_MULTIPLE) {
                binding.btnMultipleChooseSure.visibility = View.GONE
            }
            binding.tvQuestionRightAnswerText.text = HtmlUtils.convertHtmlText(
                "正确答案 ",
                answer,
                "#FF018786"
            )
            // An empty earlier answer is shown as "未作答".
            if("" == userAnswer.get()){
                userAnswer.set("未作答")
            }
            binding.tvQuestionUserAnswerText.text = HtmlUtils.convertHtmlText(
                "你的答案 ",
                userAnswer.get(),
                "#FF0000"
            )
            binding.tvQuestionAnswerResolveContent.text =
                HtmlUtils.convertHtml(resolve, requireContext(), binding.tvQuestionAnswerResolveContent)
        }
    }

    /**
     * 单选处理；
     * @param option 当前选择的选项；
     * @param tvOptionTitle 当前选项title控件；
     * @param isRight 是否正确；
     * @param data 当前题目信息；
     */
    internal fun setSingleChoice(
        option: QuestionOptionBean,
        tvOptionTitle: TextView,
        isRight: Boolean,
        data: Question,
        userAnswer: String?
    ) {
        // A question that already has an answer is never re-graded by a tap.
        if(!TextUtils.isEmpty(userAnswer)){
            return
        }
        // Bookkeeping runs first, in the same order as the multiple-choice path in onClick.
        updatePractiseHistoryQuestionRecord(isRight, tvOptionTitle.text.toString())
        generateRecord(tvOptionTitle.text.toString(), isRight)
        updateListNum(isRight)

        // Marks the option so that a rebuild through setQuestionResult keeps this row painted
        // right by the first branch.
        option.selected = true
        binding.tvQuestionUserAnswerText.text = HtmlUtils.convertHtmlText(
            "您的答案 ",
            option.itemDesc,
            if (isRight) "#52b370" else "#FE3E4F"
        )
        binding.tvQuestionRightAnswerText.text = HtmlUtils.convertHtmlText(
            "正确答案 ",
            data.answer,
            "#FF018786"
        )

        // Reads the explanation from the question again instead of the resolve field, with the
        // same "暂无解析" default.
        var currentResolve = data.resolve
        if ("" == currentResolve) {
            currentResolve = "暂无解析"
        }
        binding.tvQuestionAnswerResolveContent.text =
            HtmlUtils.convertHtml(currentResolve, requireContext(), binding.tvQuestionAnswerResolveContent)
        tvOptionTitle.setBackgroundResource(
            if (isRight) R.mipmap.question_options_right else R.mipmap.question_options_error
        )

        /** 答错时标出正确答案与所选的错误项； **/
        if (!isRight) {
            for (childIndex in 0 until binding.llQuestionOptions.childCount) {
                val itemView = binding.llQuestionOptions.getChildAt(childIndex)
                val optionTitle = itemView.findViewById<TextView>(R.id.tvItemOptionTitle)
                val content = optionTitle.text.toString()
                when {
                    TextUtils.equals(content, data.answer) -> {
                        optionTitle.setBackgroundResource(R.mipmap.question_options_right)
                    }
                    !TextUtils.equals(option.itemDesc, data.answer)
                            && TextUtils.equals(content, option.itemDesc) -> {
                        optionTitle.setBackgroundResource(R.mipmap.question_options_error)
                    }
                    else -> {
                        optionTitle.setBackgroundResource(R.mipmap.question_options_normal)
                    }
                }
            }
        }
        //不可点击了；
        for (childIndex in 0 until binding.llQuestionOptions.childCount) {
            val itemView = binding.llQuestionOptions.getChildAt(childIndex)
            itemView.isEnabled = false
        }

        //判断当前作答完成后的页面；
        if(ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE == 1) {
            binding.clQuestionResolveLayout.visibility = View.VISIBLE
        } else {
            binding.clQuestionResolveLayout.visibility = View.GONE
            if (PreferenceUtils.getInstance().isVip() && totalCount == (requireActivity() as AnswerQuestionActivity).currentIndex + 1) {
                (requireActivity() as AnswerQuestionActivity).skipToExamResultPage()
            } else {
                (requireActivity() as AnswerQuestionActivity).skipNextQuestionPage()
            }
        }
    }

    /**
     * 多选处理；
     * @param option 选择的选项；
     * @param tvOptionTitle 选择的选项title item；
     */
    internal fun setUndefinedChoice(option: QuestionOptionBean,tvOptionTitle: TextView) {
        // Toggles this option. The tag holds the selection state that onClick later reads, and the
        // image follows it.
        if ("1" == AndroidUtils.getViewStringTag(tvOptionTitle)) {
            tvOptionTitle.setBackgroundResource(R.mipmap.question_options_normal_dx)
            tvOptionTitle.tag = "0"
        } else {
            tvOptionTitle.setBackgroundResource(R.mipmap.question_options_selected_dx)
            tvOptionTitle.tag = "1"
        }
        // Recounts all checked rows so that the confirm button appears only while at least one
        // option is checked.
        val stringBuilder = StringBuilder()
        //收集当前已选中的选项；
        for (childIndex in 0 until binding.llQuestionOptions.childCount) {
            val itemView = binding.llQuestionOptions.getChildAt(childIndex)
            val tvOptionTitle = itemView.findViewById<TextView>(R.id.tvItemOptionTitle)
            val content = tvOptionTitle.text.toString()
            if("1" == AndroidUtils.getViewStringTag(tvOptionTitle)){
                stringBuilder.append(content).append(",")
            }
        }
        if ("" == stringBuilder.toString()) {
            binding.btnMultipleChooseSure.visibility = View.GONE
        } else {
            binding.btnMultipleChooseSure.visibility = View.VISIBLE
        }
    }

    /**
     * 购买VIP弹框；
     */
    internal fun showBuyVipDialog() {
        // A logged-in user is offered VIP; anyone else is sent towards login. Nothing is shown
        // when detached.
        context?.let { context ->
            if(LoginSingleton.getInstance().isLogin()) {
                AlertDialog.Builder(context)
                    .setTitle("您尚未开通题库，加入VIP进行授权")
                    .setMessage("购买后有效期内可以无限制使用APP的所有功能，独享APP里所有的题目和内容")
                    .setPositiveButton("立即购买", OpenMemberCenterListener(context, this))
                    .setNegativeButton("取消", DismissDialogListener)
                    .create().show()
            } else {
                // Stores the login-flow marker "questionLogin" before the login dialog opens.
                PreferenceUtils.getInstance().setLoginFlow("questionLogin")
                AlertDialog.Builder(context)
                    .setTitle("您未登录，前往【登录】页面进行登录")
                    .setMessage("")
                    .setNegativeButton("取消", DismissDialogListener)
                    .setPositiveButton("登录/注册", OpenLoginListener(context, this))
                    .create().show()
            }
        }
    }

    /**
     * 更新题目列表信息的数据；
     * @param right 是否正确
     */
    private fun updateListNum(right:Boolean) {
        // Raises readyNum on the chapter's counters and, for a wrong answer, errorNum and
        // pbErrorNum as well. For example, a wrong answer turns ready 5 and error 2 into 6 and 3.
        activity?.let {
            (activity as AnswerQuestionActivity).listNum?.let {
                it.readyNum++
                if(!right) {
                    it.errorNum++
                    it.pbErrorNum++
                }
            }
        }
        // The same counts go to the parent chapter's counters when it has any.
        activity?.let {
            (activity as AnswerQuestionActivity).parentChapterListNum?.let {
                it.readyNum++
                if(!right) {
                    it.errorNum++
                    it.pbErrorNum++
                }
            }
        }
    }

    /**
     * 更新做题历史答题记录
     * @param answerRight 是否回答正确；
     * @param userAnswer 用户答案；
     */
    private fun updatePractiseHistoryQuestionRecord(answerRight : Boolean, userAnswer : String) {
        // Changes the activity's current history entry in place, so the activity sees the answer
        // without a reload.
        activity?.let {
            (activity as AnswerQuestionActivity).currentAnswerQuestionRecord?.let {
                it.isAnswer = true
                it.isRight = answerRight
                it.userAnswer = userAnswer
            }
        }
    }

    /**
     * 生产/更新 做题记录Records；
     * @param answer 用户答案；
     * @param answerRight 是否回答正确；
     */
    private fun generateRecord(answer: String, answerRight: Boolean) {
        // Builds two parallel rows from the same answer; only Records gets isRight. Each is
        // written in its own Rx chain, so the two inserts finish in no fixed order.
        val records = Records()
        val pbRecords = PBRecords()

        // The user id preference must hold a number, since toLong throws otherwise.
        records.userId = PreferenceUtils.getInstance().getUserId().toLong()
        pbRecords.userId = PreferenceUtils.getInstance().getUserId().toLong()
        records.questionId = questionId.toLong()
        pbRecords.questionId = questionId.toLong()
        records.qsType = currentQuestionType
        pbRecords.qsType = currentQuestionType
        records.isRight = if(answerRight) 1 else 0
        records.userAnswer = answer
        pbRecords.userAnswer = answer
        if (activity != null) {
            records.itemCode = (activity as AnswerQuestionActivity).chapterCode
            pbRecords.itemCode = (activity as AnswerQuestionActivity).chapterCode
        }
        records.typeCode = questionKeMuCode
        records.itemCode = itemCode
        pbRecords.typeCode = questionKeMuCode
        pbRecords.itemCode = itemCode
        records.rawAddTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())
        pbRecords.rawAddTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())
        if(activity != null) {
            pbRecords.studyType = (activity as AnswerQuestionActivity).questionMode
            records.studyType = (activity as AnswerQuestionActivity).questionMode
        }
        // When detached, the rows are built but never written.
        context?.apply {
            BusinessDatabase.getInstance(this)
                .recordsDao
                .generateQuestionRecord(records)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(QuestionRecordAddObserver())
            BusinessDatabase.getInstance(this)
                .getPBRecordsDao()
                .generateGlobalQuestionRecord(pbRecords)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GlobalQuestionRecordAddObserver())
        }
    }

    /**
     * 收藏当前的题目；调取此方法时重写赋值属性；
     * @return 新的收藏信息，题目ID为0时返回null；
     */
    fun collectionQuestion() : Collection? {
        // 0 means the arguments were never read, so there is nothing to collect.
        if(questionId == 0) {
            return null
        }
        // Builds a fresh Collection and keeps it as the current one; it is not persisted here, the
        // caller gets the same object back.
        val newCollection = Collection()
        newCollection.questionId = questionId.toLong()
        newCollection.userId = PreferenceUtils.getInstance().getUserId().toLong()
        newCollection.rawAddTime = TimeUtils.millisecondConvertFullDate(System.currentTimeMillis())
        if (activity != null) {
            newCollection.itemCode = (activity as AnswerQuestionActivity).chapterCode
        }
        newCollection.qsType = currentQuestionType
        collection = newCollection
        return collection
    }

    /**
     * Read-only view of the current collection.
     */
    val collectionBean : Collection?
        get() {
            return collection
        }

    /**
     * Clears only the in-memory state; no database row is touched here.
     */
    fun removeCollection() {
        collection = null
    }

    /**
     * 获取当前章节itemCode；
     * @return String itemCode;
     */
    private fun getChapterCode(): String {
        // Returns an empty string when detached.
        if (activity != null) {
            return (activity as AnswerQuestionActivity).chapterCode
        }
        return ""
    }

    /**
     * 修改收藏图表；
     */
    private fun setParentCollectionStyle(isCollection : Boolean) {
        // Forwards the collected or not-collected state to the activity's icon; it is skipped when
        // detached.
        activity?.let {
            (it as AnswerQuestionActivity).setCollectionStyle(isCollection)
        }
    }

    companion object {

        /**
         * Public so other classes can read the same argument key.
         */
        const val KEY_QUESTION_ID = "questionId"

        private const val KEY_USER_ANSWER = "userAnswer"
        private const val KEY_QUESTION_TOTAL_COUNT = "questionTotalCount"

        /**
         * Public for the same reason as the question id key.
         */
        const val KEY_ANSWER_RESOLVE_FLAG = "answerResolveFlag"

        private const val KEY_QUESTION_KE_MU_CODE = "keMuCode"
        private const val KEY_QUESTION_ITEM_CODE = "itemCode"
        private const val KEY_SOURCE_TYPE = "sourceType"

        /**
         * 置换fragment实例方法
         * @param questionId 题目ID
         */
        fun newInstance(
            questionId: Int,
            totalCount: Int,
            isResolveFlag: Boolean = false,
            keMuCode: String,
            itemCode: String,
            sourceType: Int,
            userAnswer: String
        ): AnswerQuestionFragment {
            // Every argument lazyLoad reads is put here, which is what keeps its !! reads from
            // throwing.
            val fragment = AnswerQuestionFragment()
            val bundle =
                Bundle().apply {
                    putInt(KEY_QUESTION_ID, questionId)
                    putInt(KEY_QUESTION_TOTAL_COUNT, totalCount)
                    putBoolean(KEY_ANSWER_RESOLVE_FLAG, isResolveFlag)
                    putString(KEY_QUESTION_KE_MU_CODE, keMuCode)
                    putString(KEY_QUESTION_ITEM_CODE, itemCode)
                    putInt(KEY_SOURCE_TYPE, sourceType)
                    putString(KEY_USER_ANSWER, userAnswer)
                }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The three choice types; any value above 3 is treated as a question-answer item.
         */
        private const val TYPE_QUESTION_SINGLE = 1 //单选题

        private const val TYPE_QUESTION_UNDEFINED = 2 //不定项选择题

        private const val TYPE_QUESTION_MULTIPLE = 3 //多选题

    }

}
