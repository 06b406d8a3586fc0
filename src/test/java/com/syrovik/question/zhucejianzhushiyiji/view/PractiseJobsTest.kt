/*
 * Robolectric tests that practise on the sample question bank through the real activities, as a
 * user would: the home tab, chapter lists, answer pages, the result screen, notes, history, modes
 * and the VIP gate. The business database is not reset between tests, so each test takes a fresh
 * user id from a shared counter, and every database read is filtered by it. Records, counters and
 * practice histories are read straight from the database DAOs, on the io scheduler and blocking,
 * so the tests check the saved state as well as the screens. The helpers open a screen, then wait
 * until its asynchronous data is shown before the test acts on it.
 */
package com.syrovik.question.zhucejianzhushiyiji.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.TestSupport.findAll
import com.syrovik.question.zhucejianzhushiyiji.TestSupport.waitUntil
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.utils.ConstantUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ChapterListActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ExamResultActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.LoginActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MemberCenterActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.NotesActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.PractiseHistoryActivity
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.PractiseHistoryAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.SpecialAdapter
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.AnswerQuestionFragment
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.TabHomePageFragment
import com.youth.banner.Banner
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Issue 7: practising, each job run as a user would, on the sample question bank. */
@RunWith(RobolectricTestRunner::class)
class PractiseJobsTest {
    /**
     * The Robolectric application, used to build intents and to reach the database.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read through a getter, so each access goes through BusinessDatabase.getInstance instead of
     * holding one reference in the test object.
     */
    private val db get() = BusinessDatabase.getInstance(app)
    private val pu get() = PreferenceUtils.getInstance()
    /**
     * The id of this test's user, used both as the visitor id and, after logIn, as the login id,
     * so records stay under one id.
     */
    private lateinit var user: String

    @Before
    fun setUp() {
        pu.execTime = "1" // answer pages of earlier tests still listen to the records table; as after a first practice, they stay quiet
        // testCount lives in the companion, so it keeps counting across the per-test instances
        // JUnit creates: the first test gets "9701", the next "9702", and so on.
        user = (9700 + ++testCount).toString() // the business database outlives a test
        // Each test starts as a visitor; logIn later switches to the logged-in state under the
        // same id.
        pu.setVisitorUserId(user)
        pu.setCacheKeMuCode("yjjzs_sjqq")
        pu.setTypeId("zjlx")
        // These statics outlive a test. modes() sets mode 2 and count "20" and changes only the
        // mode back, so both are reset here.
        ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE = 1
        ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = "10"
    }

    /** 1. Home tab: banner, specials with the fixed tiles, chapters with their done counts. */
    @Test
    fun homeTab() {
        TestSupport.server()
        // Seeds done counts: 2 under section L0101 of chapter L01, and 3 under the top-level
        // chapter L02.
        addListNum("L0101", 2)
        addListNum("L02", 3)
        val (main, home) = openHome()
        waitUntil("banner and chapters") { home.bannerAdapter.data.size == 2 && home.chapterListAdapter.data.size == 2 }
        // one carousel with both banners; picking the subject again in the title's drop-down sets the banners again, adding no lifecycle observer
        val carousels = { findAll(home.binding.rvHomePage).filterIsInstance<Banner<*, *>>().map { it.realCount } }
        assertEquals(listOf(2), carousels())
        // Taken before the subject is picked again; the count must be unchanged afterwards, so
        // setting the banners a second time adds no observer to the activity's lifecycle.
        val observers = (main.lifecycle as LifecycleRegistry).observerCount
        val banner = home.bannerAdapter.data[0]
        home.binding.rlTabHomeTitleBar.performClick()
        val subjects = shadowOf(app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rvKeMuPopup)
        waitUntil("the drop-down") { subjects.childCount == 1 }
        subjects.getChildAt(0).performClick()
        // Waits for a banner object different from the first one, which shows the list really was
        // replaced and not left as it was.
        waitUntil("banners set again") { home.bannerAdapter.data.firstOrNull().let { it != null && it !== banner } }
        assertEquals(listOf(2), carousels())
        assertEquals(observers, (main.lifecycle as LifecycleRegistry).observerCount)
        assertEquals(listOf("章节练习", "历年真题", "模拟押题", "练题历史", "每日一练", "我的错题", "我的收藏", "我的笔记", "会员中心"),
            (specials(home).adapter as SpecialAdapter).data.map { it.typeName })
        val rv = home.binding.rvHomePage
        // The chapter rows sit at the end of the home list, so the list scrolls there to bind
        // them.
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        // L01's row shows 2, the count seeded under its section L0101, and L02's row shows its own
        // 3.
        waitUntil("done counts") { doneCounts(rv) == mapOf("第一章 设计前期" to "2", "第二章 场地设计" to "3") }
        (findAll(rv).first { it is TextView && it.text.toString() == "第一章 设计前期" }.parent as View).performClick()
        val chapters = shadowOf(main).nextStartedActivity
        assertEquals(ChapterListActivity::class.java.name, chapters.component!!.className)
        // Tapping a chapter row opens its chapter list with that chapter's code.
        assertEquals("L01", chapters.getStringExtra("topicCode"))
        // the chapter list opened and left twice, the second time before the counts came in: the row counts each chapter once
        val size = listOf(rv.width, rv.height).map { View.MeasureSpec.makeMeasureSpec(it, View.MeasureSpec.EXACTLY) }
        // Each pass opens the chapter list, returns RESULT_OK at once, and rebinds the rows right
        // away, so the second return arrives before the first reload's counts are in.
        repeat(2) {
            (findAll(rv).first { it is TextView && it.text.toString() == "第一章 设计前期" }.parent as View).performClick()
            shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_OK, null)
            rv.measure(size[0], size[1]); rv.layout(rv.left, rv.top, rv.right, rv.bottom) // the rows bound again at once
        }
        // The condition is never true, so this idles until its limit, letting every pending count
        // arrive.
        TestSupport.idleUntil(1000) { false } // every count comes in
        // Still 2 after two returns, not a doubled value.
        assertEquals("2", doneCounts(rv)["第一章 设计前期"])
        tile(home, "练题历史").performClick()
        assertEquals(PractiseHistoryActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** 2. A chapter through nested chapters: each question type, the card, the timer, leaving saves. */
    @Test
    fun practiseChapter() {
        val chapters = openChapterList("L01", "第一章 设计前期")
        val rv = chapters.findViewById<RecyclerView>(R.id.rvTopicList)
        // The first row is section L0101. Tapping is retried until an activity start is queued,
        // and peek leaves that intent for nextStartedActivity.
        clickUntil(rv.findViewHolderForAdapterPosition(0)!!.itemView) { shadowOf(chapters).peekNextStartedActivity() != null }
        val answer = openAnswer(shadowOf(chapters).nextStartedActivity)
        // single choice, wrong: both answers and the resolve shown
        var f = page(answer)
        assertEquals("单选题/判断题", f.binding.tvQuestionType.text.toString())
        // Option index 1 is B. In the default self-study mode, a wrong single answer shows both
        // answers and the resolve at once.
        option(f, 1).performClick()
        assertEquals("您的答案 B", f.binding.tvQuestionUserAnswerText.text.toString())
        assertEquals("正确答案 A", f.binding.tvQuestionRightAnswerText.text.toString())
        assertEquals(View.VISIBLE, f.binding.clQuestionResolveLayout.visibility)
        // multiple choice: 确定 with nothing chosen, then A,B,C (right)
        f = goTo(answer, 2)
        assertEquals("多选题/不定项选择题", f.binding.tvQuestionType.text.toString())
        assertEquals(View.VISIBLE, f.binding.btnMultipleChooseSure.visibility)
        f.binding.btnMultipleChooseSure.performClick()
        // Pressing confirm on a multiple-choice question with nothing picked only raises this
        // toast and records nothing.
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast())
        choose(f, 0, 1, 2)
        // The user's answer is written letter by letter, each followed by a comma, with no space
        // after the label.
        assertEquals("您的答案A,B,C,", f.binding.tvQuestionUserAnswerText.text.toString())
        // essay: 查看解析
        f = goTo(answer, 6)
        assertEquals("查看解析", f.binding.btnMultipleChooseSure.text.toString())
        f.binding.btnMultipleChooseSure.performClick()
        assertEquals(View.VISIBLE, f.binding.clQuestionResolveLayout.visibility)
        // Exactly three records: 1001 wrong, 1011 right, 1031 wrong. The essay viewed through 查看解析
        // adds no record.
        waitUntil("records saved") { records("L0101").map { it.questionId to it.isRight }.toSet() == setOf(1001L to 0, 1011L to 1, 1031L to 0) }
        // the card jumps to a question
        val card = openCard(answer)
        // One card item per question of the section, eight in all.
        assertEquals(8, card.adapter!!.itemCount)
        card.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(0, answer.binding.viewPagerAnswerQuestion.currentItem)
        idle()
        // Page 0 is shown again with the wrong answer B still there, rebuilt from the saved state.
        assertEquals("您的答案 B", page(answer).binding.tvQuestionUserAnswerText.text.toString())
        // the timer's pause dialog
        answer.findViewById<View>(R.id.tvAnswerTime).performClick()
        // The app's dialogs are appcompat AlertDialogs, and the cast is needed to reach their
        // buttons in press.
        val pause = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(texts(pause).contains("休息一下"))
        // The negative button closes the pause dialog and leaves the page open for the exit step
        // below.
        press(pause, DialogInterface.BUTTON_NEGATIVE)
        // leaving asks and saves
        answer.findViewById<View>(R.id.ivTitleBarBack).performClick()
        val exit = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(texts(exit).contains("是否需要退出本次练习"))
        press(exit, DialogInterface.BUTTON_POSITIVE)
        assertTrue(answer.isFinishing)
        waitUntil("counters and practice saved") {
            // Three questions count as done in both the section and its parent chapter L01, while
            // the unfinished practice holds two answers.
            listNum("L0101")?.readyNum == 3 && listNum("L01")?.readyNum == 3 && uncompleted("L0101")?.alreadyNum == 2
        } // the essay counts as done in the chapter, but has no answer in the practice
        // leaving while the questions still load (the database busy) just closes the page
        RxJavaPlugins.setIoSchedulerHandler { TestScheduler() }
        val early = try { Robolectric.buildActivity(AnswerQuestionActivity::class.java, chapterIntent("L0102", "【第二节】设计任务书与场地分析")).setup().get() }
            finally { RxJavaPlugins.setIoSchedulerHandler(null) }
        early.findViewById<View>(R.id.ivTitleBarBack).performClick()
        // Back pressed during the load finishes the page without the exit dialog.
        assertTrue(early.isFinishing)
    }

    /** 3. Submitting from the card: a visitor is sent to log in; a user, back to a practice left once, gets the result, and the resolve pages (错误解析: the wrong answer alone). */
    @Test
    fun submitFromCard() {
        var answer = openAnswer(chapterIntent("L0102", "【第二节】设计任务书与场地分析"))
        answer.findViewById<View>(R.id.tvAnswerCard).performClick()
        // Submitting from the card as a visitor leads to a login prompt, whose positive button
        // starts LoginActivity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogAnswerQuestionSubmit).performClick()
        val visitor = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(texts(visitor).contains("您当前为游客登录"))
        press(visitor, DialogInterface.BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java.name, shadowOf(answer).nextStartedActivity.component!!.className)
        // Finished by hand, so this visitor page no longer stays in the resumed state once the
        // logged-in run starts.
        answer.finish()

        logIn()
        answer = openAnswer(chapterIntent("L0102", "【第二节】设计任务书与场地分析"))
        // Page index 1 holds question 1007, and option 0 is A.
        option(goTo(answer, 1), 0).performClick() // 1007: A, wrong
        answer.findViewById<View>(R.id.ivTitleBarBack).performClick()
        press(ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog, DialogInterface.BUTTON_POSITIVE)
        waitUntil("practice left") { uncompleted("L0102")?.alreadyNum == 1 } // and resumed with its wrong answer
        answer = openAnswer(chapterIntent("L0102", "【第二节】设计任务书与场地分析"))
        option(goTo(answer, 0), 2).performClick() // 1002: C, right
        answer.findViewById<View>(R.id.tvAnswerCard).performClick()
        // Submitted with only two of the eight questions answered, so the unfinished warning must
        // be confirmed first.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogAnswerQuestionSubmit).performClick()
        val unfinished = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(texts(unfinished).contains("您还有题目未做完，确定交卷吗"))
        press(unfinished, DialogInterface.BUTTON_POSITIVE)
        val resultIntent = shadowOf(answer).nextStartedActivity
        assertEquals(ExamResultActivity::class.java.name, resultIntent.component!!.className)
        // Submission is saved asynchronously; the practice row then has isSubmit 1, which is what
        // submitted checks.
        waitUntil("practice submitted") { submitted("L0102") != null }
        val result = Robolectric.buildActivity(ExamResultActivity::class.java, resultIntent).setup().get()
        val grid = result.findViewById<RecyclerView>(R.id.rvExamResult)
        waitUntil("result shown") { grid.adapter!!.itemCount == 8 }
        // Of the two answers kept, only 1002 (C) is right, so the right count is 1.
        assertEquals("1", result.findViewById<TextView>(R.id.tvExamResultRightCount).text.toString())
        result.findViewById<View>(R.id.tvExamResultAllResolve).performClick()
        val all = openAnswer(shadowOf(result).nextStartedActivity)
        // 全部解析 opens all eight questions read-only: the options are disabled and the resolve is
        // visible.
        assertEquals(8, all.binding.viewPagerAnswerQuestion.adapter!!.count)
        assertFalse(option(page(all), 0).isEnabled)
        assertEquals(View.VISIBLE, page(all).binding.clQuestionResolveLayout.visibility)
        result.findViewById<View>(R.id.tvExamResultErrorResolve).performClick()
        val errors = openAnswer(shadowOf(result).nextStartedActivity)
        // 错误解析 holds just the one wrong answer, and its label is "你的答案", not the "您的答案" of the
        // answer pages.
        assertEquals(1, errors.binding.viewPagerAnswerQuestion.adapter!!.count)
        assertEquals("你的答案 A", page(errors).binding.tvQuestionUserAnswerText.text.toString())
    }

    /** 4. 每日一练 from the home tile: ten questions of the current subject. */
    @Test
    fun dailyPractice() {
        TestSupport.server()
        val (main, home) = openHome()
        // The tiles sit in the same home list, so the test waits for the chapters to load before
        // it taps one.
        waitUntil("tiles") { home.chapterListAdapter.data.size == 2 }
        tile(home, "每日一练").performClick()
        val answer = openAnswer(shadowOf(main).nextStartedActivity)
        // Ten pages come from the daily count, and the total label shows "/10".
        assertEquals(10, answer.binding.viewPagerAnswerQuestion.adapter!!.count)
        assertEquals("/10", page(answer).binding.tvQuestionTotalCount.text.toString())
        assertEquals("建设项目可行性研究应在下列哪个文件批准之后进行？", page(answer).binding.tvQuestionStem.text.toString().trim())
    }

    /** 5. Favourite and unfavourite; the state holds when the question shows again. */
    @Test
    fun favourite() {
        // An empty parent makes L02 a top-level chapter, with no parent chapter passed.
        var answer = openAnswer(chapterIntent("L02", "第二章 场地设计", parent = ""))
        val collect = answer.findViewById<TextView>(R.id.tvAnswerCollection)
        collect.performClick()
        waitUntil("collected") { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertEquals("已收藏", collect.text.toString())
        goTo(answer, 1)
        // The label follows each question's own state: page 1 was never collected, and page 0
        // still is.
        assertEquals("收藏", collect.text.toString())
        goTo(answer, 0)
        assertEquals("已收藏", collect.text.toString())
        answer.finish()
        answer = openAnswer(chapterIntent("L02", "第二章 场地设计", parent = ""))
        val collect2 = answer.findViewById<TextView>(R.id.tvAnswerCollection)
        // After reopening, the collected state is read back asynchronously, so the test waits for
        // the label to change.
        waitUntil("still collected") { collect2.text.toString() == "已收藏" }
        collect2.performClick()
        waitUntil("uncollected") { ShadowToast.getTextOfLatestToast() == "取消收藏成功" }
        assertEquals("收藏", collect2.text.toString())
        // 1003 is a true/false question: a single choice between 正确 and 错误
        val tf = page(answer)
        // A true/false question shows exactly two options, read as trimmed text.
        assertEquals(listOf("正确", "错误"), (0..1).map { option(tf, it).findViewById<TextView>(R.id.tvItemOptionContent).text.toString().trim() })
        option(tf, 1).performClick()
        assertEquals("正确答案 A", tf.binding.tvQuestionRightAnswerText.text.toString())
        // Picking 错误 (index 1) against the right answer A gives exactly one record, marked wrong.
        waitUntil("judged") { records("L02").map { it.questionId to it.isRight } == listOf(1003L to 0) }
    }

    /** 6. Add a note, then edit it; it shows under the question. */
    @Test
    fun notes() {
        val answer = openAnswer(chapterIntent("Z2022", "2022年真题", parent = ""))
        val f = page(answer)
        f.binding.tvQuestionAnswerAddNote.performClick()
        // Notes open for a result; the page updates only when that result is delivered.
        val add = shadowOf(answer).nextStartedActivityForResult
        assertEquals(NotesActivity::class.java.name, add.intent.component!!.className)
        val notes = Robolectric.buildActivity(NotesActivity::class.java, add.intent).setup().get()
        notes.findViewById<EditText>(R.id.etAddNotesContent).setText("先看日照")
        notes.findViewById<View>(R.id.btnAddNotesSubmit).performClick()
        waitUntil("note added") { notes.isFinishing }
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast())
        // Activities built separately do not pass results to each other, so the note page's result
        // is delivered to the answer page by hand.
        shadowOf(answer).receiveResult(add.intent, shadowOf(notes).resultCode, shadowOf(notes).resultIntent)
        // The test waits for the page to hold the note's id as well as its text; with the id set,
        // the next tap opens the existing note for editing.
        waitUntil("note shown") { f.binding.tvQuestionAnswerNoteContent.text.toString() == "先看日照" && f.noteId != null }

        f.binding.tvQuestionAnswerAddNote.performClick()
        val edit = shadowOf(answer).nextStartedActivityForResult
        val notes2 = Robolectric.buildActivity(NotesActivity::class.java, edit.intent).setup().get()
        // The edit screen opens with the saved note already filled in.
        assertEquals("先看日照", notes2.findViewById<EditText>(R.id.etAddNotesContent).text.toString())
        notes2.findViewById<EditText>(R.id.etAddNotesContent).setText("先看日照和防火")
        notes2.findViewById<View>(R.id.btnAddNotesSubmit).performClick()
        waitUntil("note saved") { notes2.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(notes2).resultCode)
        shadowOf(answer).receiveResult(edit.intent, shadowOf(notes2).resultCode, shadowOf(notes2).resultIntent)
        waitUntil("edited note shown") { f.binding.tvQuestionAnswerNoteContent.text.toString() == "先看日照和防火" }
    }

    /** 7. 练题历史: a finished practice opens its result, an unfinished one resumes. */
    @Test
    fun practiseHistory() {
        logIn()
        var answer = openAnswer(chapterIntent("L02", "第二章 场地设计", parent = ""))
        // L02 is submitted with one answer, so it lands among finished practices.
        option(page(answer), 0).performClick()
        answer.findViewById<View>(R.id.tvAnswerCard).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDialogAnswerQuestionSubmit).performClick()
        press(ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(ExamResultActivity::class.java.name, shadowOf(answer).nextStartedActivity.component!!.className)
        answer = openAnswer(chapterIntent("M01", "模拟押题（一）", parent = ""))
        option(page(answer), 0).performClick()
        // M01 is left after two answers, making it an unfinished practice with alreadyNum 2.
        option(goTo(answer, 1), 0).performClick()
        answer.findViewById<View>(R.id.ivTitleBarBack).performClick()
        press(ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog, DialogInterface.BUTTON_POSITIVE)
        waitUntil("practices saved") { uncompleted("M01")?.alreadyNum == 2 && submitted("L02") != null }

        val history = Robolectric.buildActivity(PractiseHistoryActivity::class.java).setup().get()
        val rv = history.findViewById<RecyclerView>(R.id.rvPractiseHistory)
        // listed gives the item code only while the list holds one item and shows one row, which
        // rules out a half-bound list.
        waitUntil("finished listed") { listed(rv) == "L02" }
        rv.getChildAt(0).performClick()
        waitUntil("result started") { shadowOf(history).peekNextStartedActivity() != null }
        val result = shadowOf(history).nextStartedActivity
        assertEquals(ExamResultActivity::class.java.name, result.component!!.className)
        // The finished practice opens its result by the id of its saved practice row.
        assertEquals(submitted("L02")!!.id, result.getLongExtra("mkQuestionId", 0))

        history.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlPractiseHistory).getTabAt(1)!!.select()
        waitUntil("unfinished listed") { listed(rv) == "M01" }
        rv.getChildAt(0).performClick()
        waitUntil("resume started") { shadowOf(history).peekNextStartedActivity() != null }
        val resumed = openAnswer(shadowOf(history).nextStartedActivity)
        // The practice resumes on page index 2, the first one after the two answered questions.
        assertEquals(2, resumed.binding.viewPagerAnswerQuestion.currentItem)
        // The saved answer comes back on page 0, under the resolve-style label.
        assertEquals("你的答案 A", goTo(resumed, 0).binding.tvQuestionUserAnswerText.text.toString())
    }

    /** 8. Mode and count from the home chapter header; day/night in the answer page. */
    @Test
    fun modes() {
        TestSupport.server()
        val (_, home) = openHome()
        waitUntil("chapters") { home.chapterListAdapter.data.size == 2 }
        val rv = home.binding.rvHomePage
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        idle()
        // The mode switch lives in the header above the home chapter rows, bound only after the
        // scroll above.
        val modeView = findAll(rv).first { it.id == R.id.tvItemCategoryTitleQuestionMode } as TextView
        assertEquals("自学模式", modeView.text.toString())
        modeView.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.rbQuestionModePractise).performClick()
        dialog.findViewById<View>(R.id.rbQuestionCount20).performClick()
        dialog.findViewById<View>(R.id.tvQuestionModeSure).performClick()
        idle()
        // The dialog writes the mode and count straight into the ConstantUtils statics, which
        // setUp resets for later tests.
        assertEquals(2, ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE)
        assertEquals("20", ConstantUtils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)
        assertEquals("刷题模式", (findAll(rv).first { it.id == R.id.tvItemCategoryTitleQuestionMode } as TextView).text.toString())
        // 刷题: answering moves on to the next question, no resolve
        val answer = openAnswer(chapterIntent("L0101", "【第一节】建设程序与可行性研究"))
        val f = page(answer)
        option(f, 0).performClick()
        idle()
        // In mode 2, answering moves the pager to the next page at once, and the answered page
        // never shows its resolve.
        assertEquals(1, answer.binding.viewPagerAnswerQuestion.currentItem)
        assertEquals(View.GONE, f.binding.clQuestionResolveLayout.visibility)
        // the chapter list's title opens the same dialog
        openChapterList("L01", "第一章 设计前期").findViewById<View>(R.id.tvTitleBarEndTitle).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rbQuestionModeSelfStudy).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvQuestionModeSure).performClick()
        // Picking self-study in the chapter list's dialog sets mode 1 again; the count stays "20".
        assertEquals(1, ConstantUtils.DEFAULT_QUESTION_TYPE_CURRENT_MODE)
        // night, then day, on question 2: its own stem and options change colour
        val q2 = page(answer)
        val optionText = q2.binding.llQuestionOptions.getChildAt(0).findViewById<TextView>(R.id.tvItemOptionContent)
        answer.findViewById<View>(R.id.tvAnswerSetting).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnLight).performClick()
        // Night mode paints the pager background and turns the current page's stem and option text
        // white.
        assertEquals(Color.parseColor("#242424"), (answer.binding.viewPagerAnswerQuestion.background as ColorDrawable).color)
        assertEquals(listOf(Color.WHITE, Color.WHITE), listOf(q2.binding.tvQuestionStem.currentTextColor, optionText.currentTextColor))
        answer.findViewById<View>(R.id.tvAnswerSetting).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDaytime).performClick()
        assertEquals(Color.WHITE, (answer.binding.viewPagerAnswerQuestion.background as ColorDrawable).color)
        // Day mode restores a white background and gray stem text.
        assertEquals(Color.GRAY, q2.binding.tvQuestionStem.currentTextColor)
    }

    /** A page left two pages behind shows its question and answer again: swiped back to, or jumped to from the card. */
    @Test
    fun pageShownAgainKeepsItsQuestion() {
        val answer = openAnswer(chapterIntent("L0102", "【第二节】设计任务书与场地分析"))
        val stem = page(answer).binding.tvQuestionStem.text.toString()
        // Option index 2 is C on page 0.
        option(page(answer), 2).performClick()
        fun shown(f: AnswerQuestionFragment) = assertEquals(listOf(stem, "您的答案 C"),
            listOf(f.binding.tvQuestionStem.text.toString(), f.binding.tvQuestionUserAnswerText.text.toString()))
        // These moves go far enough that page 0 drops out of the pages the pager keeps, and it is
        // built again on return.
        for (i in listOf(1, 2, 3, 2, 1)) goTo(answer, i)
        shown(goTo(answer, 0))
        for (i in 1..3) goTo(answer, i)
        val card = openCard(answer)
        // A jump from the card to page 0, made from three pages away, must show the same question
        // and answer.
        card.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        shown(page(answer))
    }

    /** Rule: a single answer is right only when it is the answer; a multiple answer only when it is the same set. */
    @Test
    fun judgingAnswers() {
        val answer = openAnswer(chapterIntent("L0102", "【第二节】设计任务书与场地分析"))
        // Each trailing comment gives the question id, its right answer, then the options picked.
        option(page(answer), 0).performClick() // 1002 C: A
        option(goTo(answer, 1), 2).performClick() // 1007 C: C
        choose(goTo(answer, 2), 0, 1) // 1012 A,B,C: A,B
        choose(goTo(answer, 3), 3, 1, 0) // 1017 A,B,D: D,B,A
        choose(goTo(answer, 4), 0, 1, 2) // 1022 A,B: A,B,C
        waitUntil("judged") { records("L0102").size == 5 }
        // A multiple answer is right only when the picked set equals the answer set. Picking order
        // does not matter (D,B,A is right), while a missing or extra letter makes the answer
        // wrong.
        assertEquals(mapOf(1002L to 0, 1007L to 1, 1012L to 0, 1017L to 1, 1022L to 0), records("L0102").associate { it.questionId to it.isRight })
        assertEquals("您的答案A,B,D,", page(answer).run { goTo(answer, 3).binding.tvQuestionUserAnswerText.text.toString() })
    }

    /** Rule: from the 10th question a non-VIP is stopped: login prompt for a visitor, buy-VIP for a user. */
    @Test
    fun vipGateAtTenthQuestion() {
        var answer = openDaily()
        // Page index 8, the ninth question, can still be answered without VIP.
        var f = goTo(answer, 8)
        option(f, 0).performClick()
        assertTrue(f.binding.tvQuestionUserAnswerText.text.isNotEmpty())
        // Page index 9, the tenth question, is where the gate applies.
        f = goTo(answer, 9)
        option(f, 0).performClick()
        val login = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(texts(login).contains("您未登录，前往【登录】页面进行登录"))
        press(login, DialogInterface.BUTTON_POSITIVE)
        assertEquals(LoginActivity::class.java.name, shadowOf(answer).nextStartedActivity.component!!.className)
        // The visitor's prompt starts LoginActivity and also closes the answer page.
        assertTrue(answer.isFinishing)

        logIn()
        answer = openDaily()
        f = goTo(answer, 9)
        option(f, 0).performClick()
        val buy = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(texts(buy).contains("您尚未开通题库，加入VIP进行授权"))
        press(buy, DialogInterface.BUTTON_POSITIVE)
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(answer).nextStartedActivity.component!!.className)
        // For a logged-in non-VIP user, the buy prompt leads to MemberCenterActivity and the
        // tapped answer is not recorded.
        assertEquals("", f.binding.tvQuestionUserAnswerText.text.toString())
    }

    /** Rule: a finished chapter offers a redo, which clears its records and counters. */
    @Test
    fun redoClearsChapterRecords() {
        // Counts of 8 for both the section and its chapter make L0102 look finished, which is what
        // offers the redo.
        addListNum("L0102", 8)
        addListNum("L01", 8)
        for (id in listOf(1002L, 1007L)) {
            db.recordsDao.generateQuestionRecord(Records().apply {
                // Two records are seeded under L0102 for this user, so the redo has something to
                // delete.
                userId = user.toLong(); questionId = id; isRight = 1; userAnswer = "A"; itemCode = "L0102"; studyType = 1; rawAddTime = "t"
            }).subscribeOn(Schedulers.io()).blockingAwait()
        }
        val chapters = openChapterList("L01", "第一章 设计前期")
        val rv = chapters.findViewById<RecyclerView>(R.id.rvTopicList)
        // Row index 1 is section L0102; its done count must show before the tap, since the redo
        // offer depends on it.
        waitUntil("done count") { rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.tvItemCategoryCompleteNum).text.toString() == "8" }
        // the answer pages' and chapter lists' subscriptions of earlier tests live on and share the double-tap guard: tap again if one took it
        clickUntil(rv.findViewHolderForAdapterPosition(1)!!.itemView) { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE)
        // The redo deletes the section's records and sets its counter to 0.
        waitUntil("records cleared") { records("L0102").isEmpty() && listNum("L0102")?.readyNum == 0 }
        // The parent chapter's counter keeps its value of 8.
        assertEquals(8, listNum("L01")?.readyNum)
        // answering the chapter again afterwards: the redo removed only the records it found, the new answer stays
        option(page(openAnswer(chapterIntent("L0102", "【第二节】设计任务书与场地分析"))), 2).performClick()
        TestSupport.idleUntil(1000) { false }
        // Idling to the limit lets any delayed deletion run. Only the new answer to 1002 may
        // remain.
        assertEquals(listOf(1002L), records("L0102").map { it.questionId })
    }

    // ---- helpers ----

    private fun logIn() {
        // Logs in under the same id the test used as a visitor, so earlier records still belong to
        // this user.
        pu.setLogin(true)
        pu.setLoginUserId(user)
    }

    private fun openHome(): Pair<MainActivity, TabHomePageFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The home tab is the TabHomePageFragment that MainActivity adds; the first one found is
        // used.
        val home = main.supportFragmentManager.fragments.filterIsInstance<TabHomePageFragment>().first()
        // The specials row is bound asynchronously inside the home list, and specials and tile
        // rely on it.
        waitUntil("home specials") { findAll(home.binding.rvHomePage).any { it.id == R.id.rvItemHomePageSpecial } }
        return main to home
    }

    private fun specials(home: TabHomePageFragment) = findAll(home.binding.rvHomePage).first { it.id == R.id.rvItemHomePageSpecial } as RecyclerView

    /**
     * Scrolls the specials list to the named tile and idles, so that tile has a bound view holder
     * to return.
     */
    private fun tile(home: TabHomePageFragment, name: String): View {
        val rv = specials(home)
        val pos = (rv.adapter as SpecialAdapter).data.indexOfFirst { it.typeName == name }
        rv.scrollToPosition(pos)
        idle()
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Maps each bound chapter row's title to its done count; rows scrolled out of view are not
     * included.
     */
    private fun doneCounts(rv: RecyclerView): Map<String, String> = findAll(rv).filter { it.id == R.id.tvItemCategoryTitle }
        .associate { (it as TextView).text.toString() to ((it.parent as View).findViewById<TextView>(R.id.tvItemCategoryCompleteNum)).text.toString() }

    private fun openChapterList(code: String, title: String): ChapterListActivity {
        val chapters = Robolectric.buildActivity(ChapterListActivity::class.java, Intent(app, ChapterListActivity::class.java)
            .putExtra("topicCode", code).putExtra("topicTitle", title).putExtra("questionTotalCount", 16)
            .putExtra("questionSingle", "all").putExtra("questionRecordMode", 1)).setup().get()
        val rv = chapters.findViewById<RecyclerView>(R.id.rvTopicList)
        // Both leaf sections (L0101 and L0102 under L01) must be listed and laid out before a row
        // is tapped.
        waitUntil("chapters listed") { rv.adapter!!.itemCount == 2 && rv.childCount == 2 }
        return chapters
    }

    /** The extras ChapterListActivity passes for a leaf chapter. */
    private fun chapterIntent(code: String, title: String, parent: String = "L01") = Intent(app, AnswerQuestionActivity::class.java)
        .putExtra("topicCode", code).putExtra("topicTitle", title).putExtra("questionTotalCount", 8)
        .putExtra("questionRecordMode", 1).putExtra("parentChapterCode", parent).putExtra("questionSingle", "all")

    /** 每日一练 as the home tile starts it. */
    private fun openDaily(): AnswerQuestionActivity {
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // A plain Activity stands in for the launcher here, and the intent that
        // skipToAnswerQuestionPage starts is then opened for real.
        AnswerQuestionActivity.skipToAnswerQuestionPage(home, "yjjzs_sjqq", 10, 6, "每日一练", -1, "a", 0, "all", "")
        return openAnswer(shadowOf(home).nextStartedActivity)
    }

    private fun openAnswer(intent: Intent): AnswerQuestionActivity {
        val answer = Robolectric.buildActivity(AnswerQuestionActivity::class.java, intent).setup().get()
        // The test waits until a resumed page shows a stem, meaning the questions have loaded and
        // been bound.
        waitUntil("question shown") { pageOrNull(answer)?.binding?.tvQuestionStem?.text?.isNotEmpty() == true }
        return answer
    }

    /**
     * Takes the only resumed AnswerQuestionFragment; the pager may keep nearby pages created, but
     * the page on screen is the resumed one.
     */
    private fun pageOrNull(a: AnswerQuestionActivity): AnswerQuestionFragment? =
        a.supportFragmentManager.fragments.filterIsInstance<AnswerQuestionFragment>().firstOrNull { it.isResumed }

    private fun page(a: AnswerQuestionActivity) = pageOrNull(a)!!

    /**
     * Sets the pager page, then waits until that page is resumed with its stem and the pager still
     * reports the same index.
     */
    private fun goTo(a: AnswerQuestionActivity, index: Int): AnswerQuestionFragment {
        a.binding.viewPagerAnswerQuestion.currentItem = index
        waitUntil("question ${index + 1} shown") { pageOrNull(a)?.binding?.tvQuestionStem?.text?.isNotEmpty() == true && a.binding.viewPagerAnswerQuestion.currentItem == index }
        return page(a)
    }

    private fun openCard(a: AnswerQuestionActivity): RecyclerView {
        a.findViewById<View>(R.id.tvAnswerCard).performClick()
        // The card lives in a dialog; idling binds its items before the test taps them.
        return ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvCouseNameList).also { idle() }
    }

    /**
     * Taps the options in the order given, then confirms.
     */
    private fun choose(f: AnswerQuestionFragment, vararg options: Int) {
        for (i in options) option(f, i).performClick()
        f.binding.btnMultipleChooseSure.performClick()
    }

    /**
     * Options are the children of llQuestionOptions in display order, so index 0 is A.
     */
    private fun option(f: AnswerQuestionFragment, i: Int): View = f.binding.llQuestionOptions.getChildAt(i)

    /**
     * Collects the texts under the dialog's window, so the test can check its message.
     */
    private fun texts(d: Dialog): List<String> = TestSupport.texts(d.window!!.decorView)

    private fun addListNum(code: String, ready: Int) {
        // Inserts a counter row for this user with the given done count; the other fields are
        // passed as they stand.
        db.listNumDao.addListNum(ListNum(null, code, ready, 0, 0, 0, user.toLong(), 1, 0)).subscribeOn(Schedulers.io()).blockingGet()
    }

    /**
     * onErrorComplete turns an error into an empty result, so a missing row reads as null.
     */
    private fun listNum(code: String): ListNum? = db.listNumDao.getListNumByChapterCode(code, 1, user).subscribeOn(Schedulers.io()).onErrorComplete().blockingGet()

    /**
     * Takes the first emission of the records query for this user and item code.
     */
    private fun records(code: String) = db.recordsDao.getQuestionListByItemCode(user, 1, code).subscribeOn(Schedulers.io()).blockingFirst()

    /**
     * Null when this user has no unfinished practice for that code.
     */
    private fun uncompleted(code: String) = db.mkQuestionDao.getUncompletedPractiseHistory(1, code, user).subscribeOn(Schedulers.io()).onErrorComplete().blockingGet()

    /**
     * Null unless the practice exists and has isSubmit 1.
     */
    private fun submitted(code: String) = db.mkQuestionDao.getPractiseHistory(1, user, code).subscribeOn(Schedulers.io()).onErrorComplete().blockingGet()?.takeIf { it.isSubmit == 1 }

    private fun listed(rv: RecyclerView) = (rv.adapter as PractiseHistoryAdapter).data.singleOrNull()?.itemCode.takeIf { rv.childCount == 1 }

    /**
     * Taps up to three times, idling up to a limit of 3000 after each tap. If none of the taps
     * brings the result, the final assertion fails with a message.
     */
    private fun clickUntil(v: View, done: () -> Boolean) {
        for (attempt in 1..3) {
            v.performClick()
            if (TestSupport.idleUntil(3000, done)) return
        }
        assertTrue("no result of the tap", done())
    }

    private fun press(d: Dialog, which: Int) {
        (if (d is androidx.appcompat.app.AlertDialog) d.getButton(which) else (d as android.app.AlertDialog).getButton(which)).performClick()
        // Runs the work the button posted on the main looper, so its effect is visible to the next
        // line.
        idle()
    }

    /**
     * Runs every task now due on the main looper.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    companion object {
        // Shared by all test instances and counted up in setUp, so no two tests in one run get the
        // same user id.
        private var testCount = 0
    }
}
