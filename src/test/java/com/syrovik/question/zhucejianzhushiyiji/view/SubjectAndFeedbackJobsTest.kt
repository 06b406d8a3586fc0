/*
 * Drives the app through Robolectric the way a user would, by clicking views and building each
 * newly started activity from the intent its parent recorded. The tests cover choosing subjects
 * across two levels of ChooseKeMuActivity, submitting general and answer-page feedback, loading
 * the contact and about texts, and agreeing or disagreeing on the agreement pages. Results from
 * activities started for a result are handed back by hand with callOnActivityResult, from the
 * innermost screen outward. Choices and feedback outlive each screen in PreferenceUtils and in the
 * object from TestSupport.server(), which the assertions read back.
 */
package com.syrovik.question.zhucejianzhushiyiji.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AboutUsActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.AnswerResolveFeedBackActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ChooseKeMuActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ContactServiceActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.FeedbackActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.LoginActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** J2 subject choice, J19/J20 feedback, J22 contact service and about us, J23 agreements — run as a user would. */
@RunWith(RobolectricTestRunner::class)
class SubjectAndFeedbackJobsTest {

    /**
     * Runs before every test, so each test can reach TestSupport.server(); two tests later read
     * stored feedback from that same object.
     */
    @Before
    fun startServer() {
        TestSupport.server()
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and its
     * first loads have begun when this returns.
     */
    private fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Takes the next intent that the shadow of from recorded, checks that it targets A, and builds
     * A from that same intent so the extras the caller put in reach the new screen.
     */
    private inline fun <reified A : Activity> next(from: Activity): A {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(A::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(A::class.java, intent).setup().get()
    }

    /**
     * Both counts must match, because getChildAt only sees rows that are laid out, and an adapter
     * can report items before their views exist.
     */
    private fun rows(rv: RecyclerView, count: Int): RecyclerView {
        TestSupport.waitUntil("list has $count rows") { rv.adapter!!.itemCount == count && rv.childCount == count }
        return rv
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun subjectChoiceFromTheHomeTitleIsKept() {
        val main = main()
        // Waits for the first load, so the later assertions about switching start from a known
        // subject.
        TestSupport.waitUntil("home shows the first subject") { text(main, R.id.tvTabStudyTitle) == "设计前期与场地设计" }

        // 切换: first level, then the second level of 一级注册建筑师
        main.findViewById<View>(R.id.rlTabHomeTitleBar).performClick()
        // The title bar opens a PopupWindow, and the application shadow exposes the latest one;
        // this same object is reused below when the drop-down is opened again.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(R.id.tvKeMuPopupSwitchFirst).performClick()
        // The for-result record is read now because its requestCode is needed later to send the
        // second level's answer back to main.
        val firstRequest = shadowOf(main).nextStartedActivityForResult
        val first = next<ChooseKeMuActivity>(main)
        rows(first.findViewById(R.id.rvChooseKeMu), 2).getChildAt(0).performClick()
        val secondRequest = shadowOf(first).nextStartedActivityForResult
        val second = next<ChooseKeMuActivity>(first)
        // Tapping the first row of level one passes its code to level two as the firstTypeCode
        // extra.
        assertEquals("yjjzs", secondRequest.intent.getStringExtra("firstTypeCode"))
        val subjects = rows(second.findViewById(R.id.rvChooseKeMu), 2)
        // Confirming with nothing selected is refused with a toast, and the screen stays open.
        second.findViewById<View>(R.id.tvTitleBarEndTitle).performClick()
        assertEquals("请至少选择一个", ShadowToast.getTextOfLatestToast())
        subjects.getChildAt(0).performClick()
        // Waits again because the first click can rebind the list before the second row is tapped.
        TestSupport.waitUntil("second row laid out") { subjects.childCount == 2 }
        subjects.getChildAt(1).performClick()
        second.findViewById<View>(R.id.tvTitleBarEndTitle).performClick()
        assertTrue(second.isFinishing)

        // the result goes back through the first level to MainActivity
        shadowOf(first).callOnActivityResult(secondRequest.requestCode, shadowOf(second).resultCode, shadowOf(second).resultIntent)
        assertTrue(first.isFinishing)
        shadowOf(main).callOnActivityResult(firstRequest.requestCode, shadowOf(first).resultCode, shadowOf(first).resultIntent)

        // the drop-down lists both chosen subjects; picking the second reloads home and Me
        main.findViewById<View>(R.id.rlTabHomeTitleBar).performClick()
        // Reopening the drop-down refills the same popup's list with the two subjects chosen
        // above, in the order checked next.
        val list = rows(popup.contentView.findViewById(R.id.rvKeMuPopup), 2)
        assertEquals(listOf("设计前期与场地设计", "建筑结构"), (0..1).map { (list.getChildAt(it).findViewById<TextView>(R.id.tvItemKeMuPopupName)).text.toString() })
        list.getChildAt(1).performClick()
        TestSupport.waitUntil("home shows 建筑结构") { text(main, R.id.tvTabStudyTitle) == "建筑结构" }
        assertEquals("建筑结构", text(main, R.id.tvMyCurrentKeMuName))

        // kept: a new start shows the same subject
        val again = main()
        TestSupport.waitUntil("the choice is kept") { text(again, R.id.tvTabStudyTitle) == "建筑结构" }
        assertEquals("yjjzs", PreferenceUtils.getInstance().defaultFirstTypeCode)
    }

    @Test
    fun feedbackFromTheMeTabIsStoredWithTheUserId() {
        val main = main()
        // Feedback carries the user id, so the test waits for the visitor login to store one
        // first.
        TestSupport.waitUntil("visitor login") { PreferenceUtils.getInstance().userId.isNotEmpty() }
        main.findViewById<View>(R.id.itemViewMyFeedback).performClick()
        val feedback = next<FeedbackActivity>(main)

        feedback.findViewById<View>(R.id.btnFeedbackSubmit).performClick()
        assertEquals("请输入评论问题详情", ShadowToast.getTextOfLatestToast())
        // The padding is deliberate; the stored content must come back trimmed.
        feedback.findViewById<EditText>(R.id.etFeedback).setText("  希望增加更多真题  ")
        feedback.findViewById<View>(R.id.btnFeedbackSubmit).performClick()
        TestSupport.waitUntil("提交成功") { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertTrue(feedback.isFinishing)
        val stored = TestSupport.server().feedback().last()
        assertEquals("希望增加更多真题", stored["content"])
        assertEquals(PreferenceUtils.getInstance().userId, stored["userId"])
    }

    @Test
    fun resolveFeedbackFromTheAnswerPageIsStored() {
        main()
        TestSupport.waitUntil("visitor login") { PreferenceUtils.getInstance().userId.isNotEmpty() }
        // These extras give AnswerQuestionActivity a topic to load; the feedback view only appears
        // once a question is shown.
        val intent = Intent(RuntimeEnvironment.getApplication(), AnswerQuestionActivity::class.java)
            .putExtra("topicCode", "L0101").putExtra("topicTitle", "【第一节】建设程序与可行性研究")
            .putExtra("questionTotalCount", 8).putExtra("questionRecordMode", 1)
            .putExtra("parentChapterCode", "L01").putExtra("questionSingle", "all")
        val answer = Robolectric.buildActivity(AnswerQuestionActivity::class.java, intent).setup().get()
        TestSupport.waitUntil("the question shows") { answer.findViewById<View>(R.id.tvQuestionAnswerFeedback) != null }
        answer.findViewById<View>(R.id.tvQuestionAnswerFeedback).performClick()
        val feedback = next<AnswerResolveFeedBackActivity>(answer)

        val reasons = feedback.findViewById<android.view.ViewGroup>(R.id.llAnswerFeedbackOptionsContent)
        // There are five reason options; the first one becomes the bracketed prefix of the stored
        // content checked below.
        assertEquals(5, reasons.childCount)
        reasons.getChildAt(0).performClick()
        feedback.findViewById<View>(R.id.btnAnswerFeedbackSubmit).performClick()
        // A reason alone is not enough; empty text is refused with this toast.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        feedback.findViewById<EditText>(R.id.etAnswerFeedback).setText("解析与答案不一致")
        feedback.findViewById<View>(R.id.btnAnswerFeedbackSubmit).performClick()
        TestSupport.waitUntil("提交成功") { ShadowToast.getTextOfLatestToast() == "提交成功" }
        assertTrue(feedback.isFinishing)
        assertEquals("【答案有问题】解析与答案不一致", TestSupport.server().feedback().last()["content"])
    }

    @Test
    fun contactServiceAndAboutUsShowTheServersHtml() {
        val main = main()
        main.findViewById<View>(R.id.itemViewMyContactService).performClick()
        val contact = next<ContactServiceActivity>(main)
        // The content comes from the server's HTML, and the next check confirms the paragraph tags
        // were not shown as raw text.
        TestSupport.waitUntil("contact text") { text(contact, R.id.tvContactServiceContent).contains("客服电话：400-000-0000") }
        assertFalse(text(contact, R.id.tvContactServiceContent).contains("<p>"))

        main.findViewById<View>(R.id.itemViewMyAboutUs).performClick()
        val about = next<AboutUsActivity>(main)
        TestSupport.waitUntil("about text") { text(about, R.id.tvAboutUsContent).contains("一级注册建筑师题库") }
    }

    @Test
    fun agreementsOpenWebViewWithAgreeAndDisagree() {
        // With the first-login flag set, the agreement page shows a dialog, and its positive
        // button is expected to clear the flag.
        PreferenceUtils.getInstance().setFirstLogin(true)
        val main = main()
        main.findViewById<View>(R.id.itemViewMyYhxy).performClick()
        val agreement = next<WebViewActivity>(main)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work that was posted to the main looper by the click before checking the flag
        // and finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PreferenceUtils.getInstance().isFirstLogin)
        assertTrue(agreement.isFinishing)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tvUserPrivacy).performClick()
        val privacy = next<WebViewActivity>(login)
        val privacyDialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        // Makes sure the privacy page opened its own dialog rather than the test reusing the
        // earlier one.
        assertTrue(privacyDialog !== dialog)
        privacyDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(privacy.isFinishing)

        // An empty webViewUrl is rejected with the 数据错误 toast instead of loading a page.
        Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("webViewUrl", "")).setup()
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast())
    }
}
