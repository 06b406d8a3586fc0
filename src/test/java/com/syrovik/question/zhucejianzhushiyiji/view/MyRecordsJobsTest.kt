package com.syrovik.question.zhucejianzhushiyiji.view

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ListNumActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MyCollectionActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MyMistakesActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MyNotesActivity
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.TabMyFragment
import io.reactivex.rxjava3.schedulers.Schedulers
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

    private val db get() = BusinessDatabase.getInstance(RuntimeEnvironment.getApplication())
    private val prefs get() = PreferenceUtils.getInstance()

    @Before
    fun start() {
        TestSupport.server()
        prefs.cacheKeMuCode = "yjjzs_sjqq"      // MainActivity.getSecondCategoryKeMu
        prefs.typeId = "zjlx"                   // the home chapter tap, TabHomePageFragment.kt:145
    }

    private fun visitor(uid: Long) {
        prefs.setLogin(false)
        prefs.setVisitorUserId(uid.toString())
    }

    /** The chapter counters AnswerQuestionActivity adds (generateListNum) and saves on leaving (doUpdateListNum). */
    private fun listNum(uid: Long, code: String, ready: Int, error: Int, collect: Int = 0, note: Int = 0): Long {
        val n = ListNum(typeCode = code, userId = uid, studyType = 1)
        n.id = db.listNumDao.addListNum(n).subscribeOn(Schedulers.io()).blockingGet()
        n.readyNum = ready; n.errorNum = error; n.pbErrorNum = error; n.collectNum = collect; n.noteNum = note
        db.listNumDao.updateListNum(n).subscribeOn(Schedulers.io()).blockingAwait()
        return n.id!!
    }

    private fun counts(uid: Long, code: String) = db.listNumDao.getListNumByChapterCode(code, 1, uid.toString()).subscribeOn(Schedulers.io()).blockingGet()

    /** AnswerQuestionFragment.generateRecord */
    private fun record(uid: Long, code: String, questionId: Long, answer: String, right: Boolean) {
        val r = Records()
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

    private fun listNumPage(title: String, code: String, type: Int) = Intent(RuntimeEnvironment.getApplication(), ListNumActivity::class.java)
        .putExtra("pageTitle", title).putExtra("chapterCode", code).putExtra("typeListNum", type)

    private fun <T : Activity> start(clazz: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(clazz, intent.setClass(RuntimeEnvironment.getApplication(), clazz)).setup().get()

    private fun list(activity: Activity, id: Int): RecyclerView = activity.findViewById(id)

    /** The texts of a list row's view. */
    private fun rowText(rv: RecyclerView, position: Int, id: Int): String {
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(id).text.toString()
    }

    private fun rows(activity: Activity, listId: Int, titleId: Int, countId: Int): List<String> {
        val rv = list(activity, listId)
        return (0 until rv.adapter!!.itemCount).map { rowText(rv, it, titleId) + " " + rowText(rv, it, countId) }
    }

    private fun tapRow(activity: Activity, listId: Int, position: Int): Intent {
        val rv = list(activity, listId)
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(activity).nextStartedActivity
    }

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

        for ((type, screen) in listOf(3 to MyMistakesActivity::class.java, 1 to MyCollectionActivity::class.java, 2 to MyNotesActivity::class.java)) {
            val top = start(ListNumActivity::class.java, listNumPage("我的", "yjjzs_sjqq", type))
            TestSupport.waitUntil("no chapters for type $type") { list(top, R.id.rvListNumRecord).adapter!!.itemCount == 2 }
            val tabs = top.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlListNumRecord)
            assertEquals(listOf("章节练习", "历年真题", "模拟押题"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
            val count = mapOf(3 to listOf(2, 1), 1 to listOf(1, 2), 2 to listOf(1, 1))[type]!!
            assertEquals(listOf("第一章 设计前期 共${count[0]}题", "第二章 场地设计 共${count[1]}题"), chapterRows(top))

            val leafPage = tapRow(top, R.id.rvListNumRecord, 1)
            assertEquals(screen.name, leafPage.component!!.className)
            assertEquals("L02", leafPage.getStringExtra("chapterCode"))
        }

        val top = start(ListNumActivity::class.java, listNumPage("我的错题", "yjjzs_sjqq", 3))
        TestSupport.waitUntil("no chapters") { list(top, R.id.rvListNumRecord).adapter!!.itemCount == 2 }
        val next = tapRow(top, R.id.rvListNumRecord, 0)
        assertEquals(ListNumActivity::class.java.name, next.component!!.className)
        val second = start(ListNumActivity::class.java, next)
        TestSupport.waitUntil("no sections") { list(second, R.id.rvListNumRecord).adapter!!.itemCount == 1 }
        assertEquals(listOf("【第一节】建设程序与可行性研究 共2题"), chapterRows(second))
        val mistakes = tapRow(second, R.id.rvListNumRecord, 0)
        assertEquals(MyMistakesActivity::class.java.name, mistakes.component!!.className)
        assertEquals("L0101", mistakes.getStringExtra("chapterCode"))
        assertEquals("L01", mistakes.getStringExtra("parentChapterCode"))
        assertEquals(leaf, mistakes.getLongExtra("listNumId", 0))
    }
}
