/*
 * Checks the mistakes, collections and notes screens and the Me tab statistics on Robolectric,
 * using rows written straight into BusinessDatabase in the shape the answering screens produce.
 * The helpers write ListNum counters per chapter code together with Records, Collection and Notes
 * rows for a user id set through PreferenceUtils. ListNumActivity then lists chapters with their
 * counts, and a tap opens either a nested ListNumActivity or the leaf screen. The tests walk that
 * chain, open a question alone in AnswerQuestionActivity, delete items and watch the counters
 * fall. Every test starts with the same subject code and type id in the preferences, set in
 * start().
 */
package com.syrovik.question.zhucejianzhushiyiji.view

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ExamResultActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ListNumActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MyCollectionActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MyMistakesActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MyNotesActivity
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.TabMyFragment
import com.syrovik.question.zhucejianzhushiyiji.view.helper.OrderHelper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** 我的错题/我的收藏/我的笔记 and the Me tab's statistics (issue 8), on records made as answering makes them. */
@RunWith(RobolectricTestRunner::class)
class MyRecordsJobsTest {

    /**
     * Read through a getter, so each use gets the current singleton for the application context.
     */
    private val db get() = BusinessDatabase.getInstance(RuntimeEnvironment.getApplication())
    private val prefs get() = PreferenceUtils.getInstance()

    @Before
    fun start() {
        TestSupport.server()
        prefs.cacheKeMuCode = "yjjzs_sjqq"      // MainActivity.getSecondCategoryKeMu
        prefs.typeId = "zjlx"                   // the home chapter tap, TabHomePageFragment.kt:145
    }

    private fun visitor(uid: Long) {
        // With the login flag false, getUserId returns this visitor id, so every row written below
        // belongs to the user the screens look up.
        prefs.setLogin(false)
        prefs.setVisitorUserId(uid.toString())
    }

    /** The chapter counters AnswerQuestionActivity adds (generateListNum) and saves on leaving (doUpdateListNum). */
    private fun listNum(uid: Long, code: String, ready: Int, error: Int, collect: Int = 0, note: Int = 0): Long {
        // The counter row is added first to get its generated id, and the counts are then set and
        // written with an update; id stays null until the add returns.
        val n = ListNum(typeCode = code, userId = uid, studyType = 1)
        n.id = db.listNumDao.addListNum(n).subscribeOn(Schedulers.io()).blockingGet()
        // pbErrorNum is given the same value as errorNum, so both error counts agree for each
        // chapter.
        n.readyNum = ready; n.errorNum = error; n.pbErrorNum = error; n.collectNum = collect; n.noteNum = note
        db.listNumDao.updateListNum(n).subscribeOn(Schedulers.io()).blockingAwait()
        return n.id!!
    }

    /** AnswerQuestionFragment.generateRecord */
    private fun record(uid: Long, code: String, questionId: Long, answer: String, right: Boolean) {
        val r = Records()
        // isRight is stored as 1 or 0, and the mistakes screen lists only the rows stored with 0,
        // as the second test shows.
        r.userId = uid; r.questionId = questionId; r.qsType = 1; r.isRight = if (right) 1 else 0; r.userAnswer = answer
        r.itemCode = code; r.typeCode = "yjjzs_sjqq"; r.rawAddTime = "2026-01-02 10:00:00"; r.studyType = 1
        db.recordsDao.generateQuestionRecord(r).subscribeOn(Schedulers.io()).blockingAwait()
    }

    /** AnswerQuestionFragment.collectionQuestion + AnswerQuestionActivity.doCollection */
    private fun collect(uid: Long, code: String, questionId: Long) {
        val c = Collection()
        c.questionId = questionId; c.userId = uid; c.rawAddTime = "2026-01-02 10:00:00"; c.itemCode = code; c.qsType = 1
        db.collectionDao.addCollection(c).subscribeOn(Schedulers.io()).blockingAwait()
    }

    /** NotesActivity.addQuestionNote */
    private fun note(uid: Long, code: String, questionId: Long, text: String) {
        val n = Notes()
        n.questionId = questionId; n.itemCode = code; n.userId = uid; n.note = text; n.rawAddTime = "2026-01-02 10:00:00"
        db.notesDao.addNote(n).subscribeOn(Schedulers.io()).blockingAwait()
    }

    /**
     * typeListNum picks the leaf screen a row opens: 3 opens MyMistakesActivity, 1
     * MyCollectionActivity and 2 MyNotesActivity, as the first test checks.
     */
    private fun listNumPage(title: String, code: String, type: Int) = Intent(RuntimeEnvironment.getApplication(), ListNumActivity::class.java)
        .putExtra("pageTitle", title).putExtra("chapterCode", code).putExtra("typeListNum", type)

    /**
     * setClass points the intent at the given class, so an intent taken from another activity's
     * start can be launched here.
     */
    private fun <T : Activity> start(clazz: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(clazz, intent.setClass(RuntimeEnvironment.getApplication(), clazz)).setup().get()

    private fun list(activity: Activity, id: Int): RecyclerView = activity.findViewById(id)

    /** The texts of a list row's view. */
    private fun rowText(rv: RecyclerView, position: Int, id: Int): String {
        // Measuring and laying out the list into a 1080 by 4000 area binds rows to view holders; a
        // position outside that area has no holder and the !! on the next line fails.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    private fun rows(activity: Activity, listId: Int, titleId: Int, countId: Int): List<String> {
        val rv = list(activity, listId)
        return (0 until rv.adapter!!.itemCount).map { rowText(rv, it, titleId) + " " + rowText(rv, it, countId) }
    }

    /**
     * Returns the activity the tap started, or null when the tap started none, as happens in edit
     * mode.
     */
    private fun tapRow(activity: Activity, listId: Int, position: Int): Intent? {
        val rv = list(activity, listId)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Each row reads as title, a space, then the count, such as "第二章 场地设计 共1题".
     */
    private fun chapterRows(activity: Activity) =
        rows(activity, R.id.rvListNumRecord, R.id.tvItemListNumFirstChapterTitle, R.id.tvItemListNumFirstTotalCount)

    @Test
    fun listNumShowsTheSpecialsAndTheChaptersWithCountsAndOpensTheLeafScreens() {
        val uid = 81001L
        visitor(uid)
        val leaf = listNum(uid, "L0101", ready = 3, error = 2, collect = 1, note = 1)
        listNum(uid, "L01", ready = 3, error = 2, collect = 1, note = 1)       // parentChapterCode from ChapterListActivity
        listNum(uid, "L02", ready = 2, error = 1, collect = 2, note = 1)
        listNum(uid, "", ready = 2, error = 1, collect = 2, note = 1)          // home leaves send no parentChapterCode

        // The expected counts come from the two top chapters' counters: for type 3 the error
        // counts 2 and 1, for type 1 the collect counts 1 and 2, and for type 2 the note counts 1
        // and 1. The L0101 and empty-code counters add no row, so two rows are listed.
        for ((type, screen) in listOf(3 to MyMistakesActivity::class.java, 1 to MyCollectionActivity::class.java, 2 to MyNotesActivity::class.java)) {
            val top = start(ListNumActivity::class.java, listNumPage("我的", "yjjzs_sjqq", type))
            TestSupport.waitUntil("no chapters for type $type") { list(top, R.id.rvListNumRecord).adapter!!.itemCount == 2 }
            val tabs = top.findViewById<TabLayout>(R.id.tlListNumRecord)
            assertEquals(listOf("章节练习", "历年真题", "模拟押题"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            val count = mapOf(3 to listOf(2, 1), 1 to listOf(1, 2), 2 to listOf(1, 1))[type]!!
            assertEquals(listOf("第一章 设计前期 共${count[0]}题", "第二章 场地设计 共${count[1]}题"), chapterRows(top))

            // Row 1 is the second chapter; it goes straight to the leaf screen with chapterCode
            // L02.
            val leafPage = tapRow(top, R.id.rvListNumRecord, 1)!!
            assertEquals(screen.name, leafPage.component!!.className)
            assertEquals("L02", leafPage.getStringExtra("chapterCode"))
        }

        val top = start(ListNumActivity::class.java, listNumPage("我的错题", "yjjzs_sjqq", 3))
        TestSupport.waitUntil("no chapters") { list(top, R.id.rvListNumRecord).adapter!!.itemCount == 2 }
        // Row 0, the first chapter, opens another ListNumActivity for its sections instead of a
        // leaf screen.
        val next = tapRow(top, R.id.rvListNumRecord, 0)!!
        assertEquals(ListNumActivity::class.java.name, next.component!!.className)
        val second = start(ListNumActivity::class.java, next)
        // The one section listed is L0101, and its 2 is that counter's errorNum.
        TestSupport.waitUntil("no sections") { list(second, R.id.rvListNumRecord).adapter!!.itemCount == 1 }
        assertEquals(listOf("【第一节】建设程序与可行性研究 共2题"), chapterRows(second))
        val mistakes = tapRow(second, R.id.rvListNumRecord, 0)!!
        assertEquals(MyMistakesActivity::class.java.name, mistakes.component!!.className)
        assertEquals("L0101", mistakes.getStringExtra("chapterCode"))
        assertEquals("L01", mistakes.getStringExtra("parentChapterCode"))
        // The section screen passes the leaf counter's row id and the parent chapter code on to
        // the mistakes screen.
        assertEquals(leaf, mistakes.getLongExtra("listNumId", 0))
    }

    /** Opens the row's question on its own in AnswerQuestionActivity and leaves it; returns what the page showed. */
    private fun openAlone(screen: Activity, listId: Int): String {
        // The list screens open a question alone by setting "questionSingle" to "single".
        val single = tapRow(screen, listId, 0)!!
        assertEquals("single", single.getStringExtra("questionSingle"))
        // The activity is started from the tapped row's intent, so the question is loaded the way
        // that row asks for it.
        val answering = Robolectric.buildActivity(AnswerQuestionActivity::class.java, single).setup().get()
        val page = answering.findViewById<View>(R.id.viewPagerAnswerQuestion)
        TestSupport.waitUntil("the question is not shown") { page.findViewById<TextView>(R.id.tvQuestionStem)?.text?.isNotEmpty() == true }
        val shown = page.findViewById<TextView>(R.id.tvQuestionStem).text.toString() + " | " +
            page.findViewById<TextView>(R.id.tvQuestionUserAnswerText).text.toString()
        // The title-bar back button has to finish the page; this is also the way out that the
        // collection test relies on.
        answering.findViewById<View>(R.id.ivTitleBarBack).performClick()
        assertEquals(true, answering.isFinishing)
        return shown
    }

    @Test
    fun theScreensListTheChaptersItemsOpenThemAloneAndDeletingLowersTheCounts() {
        val uid = 82001L
        visitor(uid)
        // The counts of 2 match the two wrong answers, two collections and two notes written
        // below, so one deletion brings each to 1.
        listNum(uid, "L02", ready = 2, error = 2, collect = 2, note = 2)
        listNum(uid, "", ready = 2, error = 2, collect = 2, note = 2)
        for ((q, answer) in listOf(1003L to "B", 1008L to "A")) {
            record(uid, "L02", q, answer, right = false)
            collect(uid, "L02", q)
        }
        // A right answer on a third question is stored but is not listed among the mistakes, which
        // stay at two.
        record(uid, "L02", 1013L, "A,B,C", right = true)
        note(uid, "L02", 1003L, "笔记甲")
        note(uid, "L02", 1008L, "笔记乙")

        for (type in listOf(3, 1, 2)) {
            val top = start(ListNumActivity::class.java, listNumPage("我的", "yjjzs_sjqq", type))
            TestSupport.waitUntil("no chapters for type $type") { list(top, R.id.rvListNumRecord).adapter!!.itemCount == 1 }
            assertEquals(listOf("第二章 场地设计 共2题"), chapterRows(top))
            val page = tapRow(top, R.id.rvListNumRecord, 0)!!
            // The class name from the tapped intent picks which leaf screen is started; the cast
            // is unchecked.
            val screen = Robolectric.buildActivity(Class.forName(page.component!!.className) as Class<Activity>, page).setup().get()
            TestSupport.waitUntil("no items for type $type") { list(screen, R.id.rvMyRecordList).adapter!!.itemCount == 2 }
            if (type == 3) {
                assertEquals("你的答案：B", rowText(list(screen, R.id.rvMyRecordList), 0, R.id.tvItemCommonRecordListAnswer))
            }
            if (type == 2) {
                assertEquals("笔记甲", rowText(list(screen, R.id.rvMyRecordList), 0, R.id.tvItemNotesTitle))
            }
            val shown = openAlone(screen, R.id.rvMyRecordList)
            assertEquals(true, shown.contains("判断题：设计任务书一般由建设单位组织编制。"))
            // Only the mistakes screen carries the stored answer B into the question page; from
            // collections and notes the page shows no answer.
            assertEquals(if (type == 3) "你的答案 B" else "你的答案 未作答", shown.substringAfter(" | "))

            if (type == 2) {
                val rv = list(screen, R.id.rvMyRecordList)
                rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
                // The notes screen deletes through a long press, which shows the confirm dialog.
                rv.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
            } else {
                // The other two screens use the title-bar button as an edit switch: in edit mode a
                // row tap starts no page, and the second press brings up the confirm dialog the
                // next line answers.
                val edit = screen.findViewById<TextView>(R.id.tvTitleBarEndTitle)
                edit.performClick()
                assertEquals(null, tapRow(screen, R.id.rvMyRecordList, 0))
                edit.performClick()
            }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Deletion is asynchronous, so the test waits for the list to drop to one item and
            // then for the chapter count on the still-open list screen to fall to 1.
            TestSupport.waitUntil("not deleted, type $type") { list(screen, R.id.rvMyRecordList).adapter!!.itemCount == 1 }
            TestSupport.waitUntil("the count did not fall, type $type") { chapterRows(top) == listOf("第二章 场地设计 共1题") }
        }
    }

    /** A question of a section opened alone: collecting it counts in each chapter above; a VIP's 查看解析 of an essay question leads to the result page. */
    @Test
    fun aQuestionAloneCountsItsCollectionUpwardAndLeadsAVipToTheResult() {
        val uid = 83001L
        visitor(uid)
        // The counter rows cover the section, its chapter and the subject code above the chapter,
        // so a change can be seen at all three levels.
        val leaf = listNum(uid, "L0101", ready = 2, error = 2)
        for (code in listOf("L01", "yjjzs_sjqq")) listNum(uid, code, ready = 2, error = 2)   // yjjzs_sjqq: the code L01 lies under (its parentId)
        record(uid, "L0101", 1001L, "B", right = false)
        record(uid, "L0101", 1031L, "", right = false)            // an essay question: 查看解析 records it so
        // The screen receives the section code, its parent chapter and the counter row id, the
        // same three extras the section list sends in the first test.
        val mistakes = start(MyMistakesActivity::class.java, listNumPage("【第一节】", "L0101", 3).putExtra("parentChapterCode", "L01").putExtra("listNumId", leaf))
        TestSupport.waitUntil("no items") { list(mistakes, R.id.rvMyRecordList).adapter!!.itemCount == 2 }
        fun openQuestion(position: Int): AnswerQuestionActivity {
            val alone = start(AnswerQuestionActivity::class.java, tapRow(mistakes, R.id.rvMyRecordList, position)!!)
            TestSupport.waitUntil("the question is not shown") { alone.findViewById<TextView>(R.id.tvQuestionStem)?.text?.isNotEmpty() == true }
            return alone
        }
        var alone = openQuestion(0)
        // Collecting changes the button text to "已收藏"; the counters are only checked after the
        // back button below.
        alone.findViewById<View>(R.id.tvAnswerCollection).performClick()
        TestSupport.waitUntil("not collected") { alone.findViewById<TextView>(R.id.tvAnswerCollection).text.toString() == "已收藏" }
        alone.findViewById<View>(R.id.ivTitleBarBack).performClick()
        // Reads the collect count stored for one code at study type 1 for this user.
        val collected = { code: String -> db.listNumDao.getListNumByChapterCode(code, 1, uid.toString()).subscribeOn(Schedulers.io()).blockingGet().collectNum }
        // A single collection raises the count by one at the section, the chapter and the subject
        // level alike.
        TestSupport.waitUntil("the chapters' counts did not rise") { listOf("L0101", "L01", "yjjzs_sjqq").map(collected) == listOf(1, 1, 1) }

        // The same id is used as the login id, so getUserId still finds the rows written for the
        // visitor; the user is now logged in and a VIP.
        prefs.setLogin(true); prefs.setLoginUserId(uid.toString()); prefs.setVip(true)
        alone = openQuestion(1)
        // Question 1031 was recorded with an empty answer; confirming the dialog after this button
        // press leads to ExamResultActivity.
        alone.findViewById<View>(R.id.btnMultipleChooseSure).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.waitUntil("no result page") { shadowOf(alone).peekNextStartedActivity() != null }
        assertEquals(ExamResultActivity::class.java.name, shadowOf(alone).nextStartedActivity.component!!.className)
    }

    private fun <T : Any> await(call: Observable<T>): T {
        var data: T? = null
        call.compose(NetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<T>() {
            override fun onSuccess(t: T) { data = t }
            // Unlike the copy in CourseJobsTest, a failure here becomes an AssertionError carrying
            // the server's message.
            override fun onFail(e: HandleHttpException.ResponseException) = throw AssertionError(e.msg)
        }))
        TestSupport.waitUntil("no answer from the server") { data != null }
        return data!!
    }

    @Test
    fun theMeTabShowsTheSubjectsStatisticsModeNameAndVipDate() {
        val api = NetworkRequestUtils.getInstance().getService(APIService::class.java)
        val phone = "13800008301"
        val account = mutableMapOf("userName" to phone, "password" to "123456", "appCode" to "wyjzcjzs")
        await(api.register(account))
        var user = await(api.login(account)).data
        prefs.loginToken = user.token
        var order: OrderBean? = null
        // Creates a 12-month VIP order through OrderHelper; the listener hands the order back
        // through the captured variable.
        OrderHelper().generateOrder("会员12个月", "", "vip12", "1", 2, "12", object : OrderHelper.IOrderListener {
            override fun onGenerateOrderSuccess(o: OrderBean?) { order = o }
        })
        TestSupport.waitUntil("no order") { order != null }
        // After the order is marked paid, logging in again returns a user with the VIP flag and
        // due date filled in.
        TestSupport.server().markOrderPaid(order!!.orderNo)
        user = await(api.login(account)).data
        // what LoginActivity.doLogin writes
        prefs.setLogin(true); prefs.setLoginUserId(user.id); prefs.setUserName(phone); prefs.setLoginToken(user.token)
        prefs.setVip(user.isVip); prefs.setVipDueDateStr(user.vipDueDateStr)

        val uid = user.id.toLong()
        // The counters for this subject include a section, two chapters and the empty code; the
        // J01 row belongs to another subject and must not be counted.
        listNum(uid, "L0101", ready = 3, error = 1)
        listNum(uid, "L01", ready = 3, error = 1)
        listNum(uid, "L02", ready = 2, error = 0)
        listNum(uid, "", ready = 2, error = 0)
        listNum(uid, "J01", ready = 2, error = 2)         // another subject

        // the tab's statistics without the subject MainActivity hands over (TabMyFragment.kt:91-95)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The subject comes from a server call made by MainActivity, so the test waits for it
        // before recreating the activity.
        TestSupport.waitUntil("no subject") { controller.get().currentSecondKeMu?.typeCode == "yjjzs_sjqq" }
        // recreate rebuilds the activity and brings its fragments back from saved state, so the Me
        // tab has to find its subject without being handed one.
        controller.recreate()                              // e.g. turning the phone: the tabs' fragments come back from saved state
        val main = controller.get()
        TestSupport.waitUntil("no subject after recreating") { main.currentSecondKeMu?.typeCode == "yjjzs_sjqq" }
        val mainTabs = main.findViewById<TabLayout>(R.id.tlMainTab)
        (0 until mainTabs.tabCount).map { mainTabs.getTabAt(it)!! }
            .single { it.customView!!.findViewById<TextView>(R.id.tv_tabMainCustomView).text == "我的" }.select()
        // single fails if recreating left two TabMyFragment instances in the fragment manager.
        val me = { main.supportFragmentManager.fragments.filterIsInstance<TabMyFragment>().single().requireView() }
        val text = { id: Int -> me().findViewById<TextView>(id).text.toString() }
        // The expected figures agree with each other: 4 right out of a total of 40 is the 10 %
        // checked below.
        TestSupport.waitUntil("no statistics") { text(R.id.tvMyAlreadyQuestionCount) == "5" }
        assertEquals("设计前期与场地设计", text(R.id.tvMyCurrentKeMuName))
        assertEquals("40", text(R.id.tvMyTotalQuestionCount))
        assertEquals("4", text(R.id.tvMyRightQuestionCount))
        assertEquals("10 %", text(R.id.tvMyRightPercent))
        assertEquals("自学模式", text(R.id.tvMyCurrentStudyMode))
        assertEquals(phone, text(R.id.tvTabMyUserName))
        // Comparing with today plus twelve months shows that the paid 12-month order sets the due
        // date shown on the tab.
        assertEquals("会员到期时间：" + LocalDate.now().plusMonths(12), text(R.id.tvTabMyRemindText))
    }
}
