/*
 * Covers MyCollectionActivity, MyMistakesActivity and MyNotesActivity against the business Room
 * database. setUp stores a visitor id and adds ListNum rows for chapter L0101 and its parent L01.
 * Each test inserts two items for L0101, launches the activity with the chapter extras, opens the
 * first item as a single question, deletes one item, and waits until both rows' counter and the
 * adapter each read 1. Database calls are subscribed on the io scheduler and blocked on, so
 * results are in place before the test continues.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport.waitUntil
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Collection
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.ListNum
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Notes
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.utils.generateStudyMode
import io.reactivex.rxjava3.core.Completable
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

/** 我的收藏/错题/笔记: list the chapter's items, open one as a single question, delete lowering the counters. */
@RunWith(RobolectricTestRunner::class)
class MyRecordListActivitiesTest {
    /**
     * Fetched again in each setUp through getInstance.
     */
    private lateinit var db: BusinessDatabase
    /**
     * Row id of the L0101 ListNum returned by the insert; passed to the activity as
     * KEY_LIST_NUM_ID.
     */
    private var chapterListNumId = 0L
    /**
     * Pre-increment gives the first instance 9301 and the next 9302, so rows left by an earlier
     * test belong to another user.
     */
    private val user = (9300 + ++testCount).toString() // the business database outlives a test

    @Before
    fun setUp() {
        db = BusinessDatabase.getInstance(RuntimeEnvironment.getApplication())
        // The activities query records for this visitor id.
        PreferenceUtils.getInstance().setVisitorUserId(user)
        // blockingGet waits for the insert and returns the new row id.
        chapterListNumId = db.listNumDao.addListNum(ListNum(null, "L0101", 0, 2, 2, 2, user.toLong(), generateStudyMode(), 2)).subscribeOn(Schedulers.io()).blockingGet()
        // The parent chapter row; the activity receives "parentChapterCode" L01, so a delete must
        // lower this counter too.
        db.listNumDao.addListNum(ListNum(null, "L01", 0, 2, 2, 2, user.toLong(), generateStudyMode(), 2)).subscribeOn(Schedulers.io()).blockingGet()
    }

    @Test
    fun collectionsListedOpenedAndDeleted() {
        add(db.collectionDao.addCollection(Collection().apply { userId = user.toLong(); questionId = 1001; itemCode = "L0101"; rawAddTime = "t" }))
        add(db.collectionDao.addCollection(Collection().apply { userId = user.toLong(); questionId = 1002; itemCode = "L0101"; rawAddTime = "t" }))
        // Passes 1 as the list type for collections; mistakes pass 3 and notes pass 2.
        val activity = launch(MyCollectionActivity::class.java, 1)
        // Collections carry no user answer, so the started question gets an empty one.
        assertSingleQuestionOpened(activity, 1001L, "")
        deleteFirstBySelecting(activity)
        waitUntil("deleted, counters lowered") { listNum("L0101").collectNum == 1 && listNum("L01").collectNum == 1 && recyclerView(activity).adapter!!.itemCount == 1 }
    }

    @Test
    fun mistakesListedOpenedWithAnswerAndDeleted() {
        for (id in listOf(1001L, 1002L)) {
            // isRight 0 with userAnswer "B" stores a wrong answer, which the question screen
            // should receive as "B".
            add(db.recordsDao.generateQuestionRecord(Records().apply {
                userId = user.toLong(); questionId = id; isRight = 0; userAnswer = "B"; itemCode = "L0101"; studyType = generateStudyMode(); rawAddTime = "t"
            }))
        }
        val activity = launch(MyMistakesActivity::class.java, 3)
        assertSingleQuestionOpened(activity, 1001L, "B")
        deleteFirstBySelecting(activity)
        waitUntil("deleted, counters lowered") { listNum("L0101").errorNum == 1 && listNum("L01").errorNum == 1 && recyclerView(activity).adapter!!.itemCount == 1 }
    }

    @Test
    fun notesListedOpenedAndDeletedByLongPress() {
        add(db.notesDao.addNote(Notes().apply { userId = user.toLong(); questionId = 1001; itemCode = "L0101"; note = "笔记一"; rawAddTime = "t" }))
        add(db.notesDao.addNote(Notes().apply { userId = user.toLong(); questionId = 1002; itemCode = "L0101"; note = "笔记二"; rawAddTime = "t" }))
        val activity = launch(MyNotesActivity::class.java, 2)
        assertEquals("笔记一", itemView(activity, 0).findViewById<TextView>(R.id.tvItemNotesTitle).text.toString())
        assertSingleQuestionOpened(activity, 1001L, "")
        // Notes are deleted by long press and confirm, with no 编辑 mode.
        itemView(activity, 0).performLongClick()
        confirmDialog()
        waitUntil("deleted, counters lowered") { listNum("L0101").noteNum == 1 && listNum("L01").noteNum == 1 && recyclerView(activity).adapter!!.itemCount == 1 }
    }

    private fun launch(clazz: Class<out Activity>, typeListNum: Int): Activity {
        val intent = Intent(RuntimeEnvironment.getApplication(), clazz)
            .putExtra(ListNumActivity.KEY_PAGE_TITLE, "【第一节】")
            .putExtra(ListNumActivity.KEY_CHAPTER_CODE, "L0101")
            .putExtra("parentChapterCode", "L01")
            .putExtra(ListNumActivity.KEY_TYPE_LIST_NUM, typeListNum)
            .putExtra(ListNumActivity.KEY_LIST_NUM_ID, chapterListNumId)
            .putExtra(ListNumActivity.KEY_LIST_NUM_PARENT_ID, 0L)
        val activity = Robolectric.buildActivity(clazz, intent).setup().get()
        // Waits until the adapter holds both items and both are laid out as children, so view
        // holders can be looked up.
        waitUntil("list shown") { recyclerView(activity).adapter!!.itemCount == 2 && recyclerView(activity).childCount == 2 }
        return activity
    }

    private fun assertSingleQuestionOpened(activity: Activity, questionId: Long, userAnswer: String) {
        itemView(activity, 0).performClick()
        // Pops the intent started by the item click.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AnswerQuestionActivity::class.java.name, started.component!!.className)
        assertEquals("single", started.getStringExtra(AnswerQuestionActivity.KEY_QUESTION_SINGLE))
        assertEquals(questionId, started.getLongExtra(AnswerQuestionActivity.KEY_QUESTION_ID, 0))
        assertEquals("L0101", started.getStringExtra("topicCode"))
        assertEquals(userAnswer, started.getStringExtra("userAnswer"))
    }

    /** 编辑, tick the first item, 删除, confirm. */
    private fun deleteFirstBySelecting(activity: Activity) {
        val endTitle = activity.findViewById<TextView>(R.id.tvTitleBarEndTitle)
        assertEquals("编辑", endTitle.text.toString())
        // The first click on the title-bar end enters edit mode.
        endTitle.performClick()
        itemView(activity, 0).performClick()
        // In edit mode, a click on an item selects it and starts no activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        // The second click on the same view asks to delete the selected item, which opens the
        // confirm dialog.
        endTitle.performClick()
        confirmDialog()
        // After the delete, the title returns to 编辑.
        assertEquals("编辑", endTitle.text.toString())
    }

    private fun confirmDialog() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work posted by the confirm before the test checks anything.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun recyclerView(activity: Activity) = activity.findViewById<RecyclerView>(R.id.rvMyRecordList)

    private fun itemView(activity: Activity, position: Int): View {
        // Idles first so pending adapter and layout updates are applied; the !! fails if that
        // position is not laid out.
        shadowOf(Looper.getMainLooper()).idle()
        return recyclerView(activity).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the chapter's ListNum for this user and the current study mode, blocking until the
     * query returns.
     */
    private fun listNum(typeCode: String) = db.listNumDao.getListNumByChapterCode(typeCode, generateStudyMode(), user).subscribeOn(Schedulers.io()).blockingGet()

    private fun add(c: Completable) = c.subscribeOn(Schedulers.io()).blockingAwait()

    companion object {
        // Shared by all instances in the class loader, so each instance's user id is new.
        private var testCount = 0
    }
}
