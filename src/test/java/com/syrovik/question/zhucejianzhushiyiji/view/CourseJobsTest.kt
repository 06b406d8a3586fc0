/*
 * Exercises the course screens on Robolectric against the test server: the study tab list, the
 * course page with its price, introduction, outline and teacher tabs, the course-switch dialog,
 * buying and the contact page. Setup goes straight through APIService: await turns each Observable
 * into its answer by waiting for it, login registers and signs in an account, and openCourse
 * fetches the course list and starts CourseDetailActivity with the chosen course as JSON.
 * outlineOf and video find rows in the outline's nested LinearLayouts by the start of their names.
 * The buying test marks the created order paid on the server and reopens the course to see the
 * paid video play.
 */
package com.syrovik.question.zhucejianzhushiyiji.view

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.KeMuCourseBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.OrderBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.activity.ContactServiceActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.CourseDetailActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.LoginActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.WaitToPaymentOrderActivity
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.StudyCourseListAdapter
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The course jobs (J18) as a user does them: the 学习 tab, the course page and its three tabs, switching, buying, contact. */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest {

    /**
     * Read through a getter, so each use asks NetworkRequestUtils for the service again.
     */
    private val api get() = NetworkRequestUtils.getInstance().getService(APIService::class.java)

    @Before
    fun startServer() {
        TestSupport.server()
    }

    /**
     * Uses the app's own scheduler transform and BaseObserver, so calls are handled as the screens
     * handle them; the answer is passed back through the captured variable.
     */
    private fun <T : Any> await(call: Observable<T>): T {
        var answer: T? = null
        call.compose(NetworkRequestUtils.getInstance().schedulersTransform(object : BaseObserver<T>() {
            override fun onSuccess(t: T) {
                answer = t
            }

            // Rethrows the response exception, so a server error is raised where the observer
            // runs.
            override fun onFail(e: HandleHttpException.ResponseException) {
                throw e
            }
        }))
        // A non-null answer is the only completion signal; a call that succeeds with a null value
        // would make this wait run until it times out.
        TestSupport.waitUntil("no answer from the server") { answer != null }
        return answer!!
    }

    private fun login(phone: String) {
        // The same map is sent to register and then to login, so the account signs in with the
        // password it was created with.
        val account = mutableMapOf("userName" to phone, "password" to "123456", "appCode" to "wyjzcjzs")
        await(api.register(account))
        val user = await(api.login(account)).data
        // The token, user id and flag are written straight into the preferences, so the course
        // pages then treat the user as logged in without going through LoginActivity.
        PreferenceUtils.getInstance().loginToken = user.token
        PreferenceUtils.getInstance().loginUserId = user.id
        PreferenceUtils.getInstance().isLogin = true
    }

    /** The course page for course [id], opened as the 学习 tab opens it. */
    private fun openCourse(id: String): CourseDetailActivity {
        // An empty kmCode and classType "-1" fetch the full list; first throws if no course has
        // the requested classParentId.
        val course = await(api.getCourseList(hashMapOf("kmCode" to "", "classType" to "-1"))).data.first { it.classParentId == id }
        // The course goes to the page as a Gson JSON string under KEY_COURSE_DATA_JSON_STRING, the
        // same extra the study tab sends, as the first test checks.
        val intent = Intent().putExtra(CourseDetailActivity.KEY_COURSE_DATA_JSON_STRING, Gson().toJson(course))
        return Robolectric.buildActivity(CourseDetailActivity::class.java, intent).setup().get()
    }

    private fun outlineOf(page: CourseDetailActivity): LinearLayout {
        val outline = page.findViewById<LinearLayout>(R.id.llCourseListContent)
        // The outline arrives after a network call, so this waits for at least one chapter before
        // anything reads it.
        TestSupport.waitUntil("no outline") { outline.childCount > 0 }
        return outline
    }

    /**
     * Each chapter view holds its videos in llItemCourseListContent. The rows of all chapters are
     * flattened in order and the first whose name starts with the prefix is returned, so "1.2"
     * matches a name such as "1.2 ...". If no row matches, first throws.
     */
    private fun video(outline: LinearLayout, name: String): View =
        (0 until outline.childCount).map { outline.getChildAt(it).findViewById<LinearLayout>(R.id.llItemCourseListContent) }
            .flatMap { rows -> (0 until rows.childCount).map { rows.getChildAt(it) } }
            .first { it.findViewById<TextView>(R.id.tvItemCourseListCourseName).text.startsWith(name) }

    @Test
    fun studyTabListsTheCoursesAndATapOpensTheCoursePage() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tab index 1 is the study tab; the next line checks its label so the test fails clearly
        // if the order of the tabs changes.
        val tab = main.binding.tlMainTab.getTabAt(1)!!
        assertEquals("学习", tab.customView!!.findViewById<TextView>(R.id.tv_tabMainCustomView).text)
        tab.select()
        val list = main.findViewById<RecyclerView>(R.id.rvTabStudy)
        // Exactly two courses are expected; the second one tapped below is course 102.
        TestSupport.waitUntil("no courses listed") { list.childCount == 2 }
        list.getChildAt(1).performClick()

        val started = shadowOf(main).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, started.component!!.className)
        val json = started.getStringExtra(CourseDetailActivity.KEY_COURSE_DATA_JSON_STRING)
        assertEquals("102", Gson().fromJson(json, KeMuCourseBean::class.java).classParentId)
    }

    @Test
    fun coursePageShowsPriceAndLearners() {
        val page = openCourse("101")
        assertEquals("￥299", page.binding.tvCourseDetailPrice.text.toString())
        assertEquals("128人学习", page.binding.tvCourseDetailStudyCount.text.toString())
    }

    @Test
    fun introduceTabShowsTheCoursesHtml() {
        val page = openCourse("101")
        val web = page.findViewById<WebView>(R.id.webViewCourseIntroduce)
        // Only the end of the loaded data is compared, so markup the page puts in front of the
        // course HTML does not affect the check.
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.endsWith("<p>系统讲解建筑力学、结构体系与抗震设计要点。</p>"))
    }

    @Test
    fun outlinePlaysABoughtVideoAndAsksToBuyAnother() {
        login("13900000011")
        val page = openCourse("101")
        val outline = outlineOf(page)
        assertEquals(2, outline.childCount)
        // Before any tap, the player already holds the first video, which this logged-in user can
        // watch without buying.
        assertTrue(page.binding.videoPlayer.jzDataSource.currentUrl.toString().endsWith("files/video_1.mp4"))

        // The second video needs the course to be bought; this user has not bought it, so a dialog
        // asks them to buy instead of playing it.
        video(outline, "1.2").performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("该章节为付费内容，请购买后观看", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
    }

    @Test
    fun outlineShowsAChapterWithNoVideosYet() {
        val outline = outlineOf(openCourse("102"))
        assertEquals("第二章 建筑构造", outline.getChildAt(1).findViewById<TextView>(R.id.tvItemCourseTitle).text.toString())
        // The second chapter of course 102 has a title but no video rows, and still shows in the
        // outline.
        assertEquals(0, outline.getChildAt(1).findViewById<LinearLayout>(R.id.llItemCourseListContent).childCount)
    }

    @Test
    fun teacherTabListsTheTeachers() {
        val page = openCourse("101")
        val teachers = page.findViewById<LinearLayout>(R.id.llCourseTeacherContent)
        assertEquals(1, teachers.childCount)
        assertEquals("王老师", teachers.getChildAt(0).findViewById<TextView>(R.id.tvItemCourseTeacherName).text.toString())
    }

    @Test
    fun switchCourseShowsTheChosenCourse() {
        val page = openCourse("101")
        // Opens the switch dialog; its list loads from the server, so the count is awaited before
        // the tap.
        page.binding.tvCourseDetailSwitchKeMu.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<RecyclerView>(R.id.rvCourseListLayout)
        TestSupport.waitUntil("no courses to switch to") { list.childCount == 2 }
        list.getChildAt(1).performClick()
        // The tap on the second row only selects it; tvStudyNow applies the choice, and the price
        // and learner count below then come from course 102.
        dialog.findViewById<View>(R.id.tvStudyNow).performClick()

        assertEquals("￥199", page.binding.tvCourseDetailPrice.text.toString())
        assertEquals("86人学习", page.binding.tvCourseDetailStudyCount.text.toString())
    }

    @Test
    fun switchListLongerThanItsViewKeepsOnlyTheChosenCourseRed() {
        val page = openCourse("101")
        page.binding.tvCourseDetailSwitchKeMu.performClick()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rvCourseListLayout)
        TestSupport.waitUntil("no courses to switch to") { list.childCount == 2 }
        (list.adapter as StudyCourseListAdapter).addData((1..8).map { KeMuCourseBean(classAsName = "课程$it", classParentId = "20$it") })
        // Adding eight rows to the two already loaded makes ten, positions 0 to 9; scrolling far
        // down puts position 9 last on screen.
        list.scrollBy(0, 10_000)
        // Scrolling lays out new rows in a later pass, so this waits until the last child really
        // is position 9 before reading colours.
        TestSupport.waitUntil("list not scrolled") { list.getChildAdapterPosition(list.getChildAt(list.childCount - 1)) == 9 }
        val title = { row: View -> row.findViewById<TextView>(R.id.tvItemTabStudyCourseTitle) }
        // After the scroll the visible rows reuse view holders from the top of the list, and every
        // title must be black, so the red of the course chosen earlier does not show on a reused
        // row.
        assertEquals(listOf(Color.BLACK), (0 until list.childCount).map { title(list.getChildAt(it)).currentTextColor }.distinct())

        // A tap on the top visible row chooses it and turns only that title red.
        list.getChildAt(0).performClick()
        assertEquals(Color.RED, title(list.getChildAt(0)).currentTextColor)
    }

    @Test
    fun buyAsVisitorAsksToLogIn() {
        val page = openCourse("101")
        page.binding.tvCourseDetailBuy.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("您当前为游客登录", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // peek leaves the intent in place, so nextStartedActivity on the next line can still take
        // it.
        TestSupport.waitUntil("no login page") { shadowOf(page).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }

    @Test
    fun buyCreatesACourseOrderAndOpensItsUnpaidPayment() {
        login("13900000012")
        val page = openCourse("101")
        page.binding.tvCourseDetailBuy.performClick()
        TestSupport.waitUntil("no payment page") { shadowOf(page).peekNextStartedActivity() != null }
        val payment = shadowOf(page).nextStartedActivity
        assertEquals(WaitToPaymentOrderActivity::class.java.name, payment.component!!.className)
        // Order type 3 travels both as the int extra and as the string orderType in the order;
        // status 0 is an unpaid order.
        assertEquals(3, payment.getIntExtra(WaitToPaymentOrderActivity.KEY_ORDER_TYPE, 0))
        val order = payment.getSerializableExtra(WaitToPaymentOrderActivity.KEY_ORDER_BEAN_DATA) as OrderBean
        assertEquals("101", order.typeCode)
        assertEquals("3", order.orderType)
        assertEquals(0, order.status)

        // Paying is done on the server side, and the course is opened again so its outline is
        // loaded after the payment.
        TestSupport.server().markOrderPaid(order.orderNo)
        val bought = openCourse("101")
        // The same row that asked to buy in the earlier test now plays the second video.
        video(outlineOf(bought), "1.2").performClick()
        assertTrue(bought.binding.videoPlayer.jzDataSource.currentUrl.toString().endsWith("files/video_2.mp4"))
    }

    @Test
    fun contactServiceOpensTheContactPage() {
        val page = openCourse("101")
        page.binding.tvCourseDetailContactService.performClick()
        val next = shadowOf(page).nextStartedActivity
        val contact = Robolectric.buildActivity(ContactServiceActivity::class.java, next).setup().get()
        val content = contact.findViewById<TextView>(R.id.tvContactServiceContent)
        // The contact text is fetched after the page starts, so the test waits for the
        // service-phone line to appear.
        TestSupport.waitUntil("no contact text") { content.text.contains("客服电话：400-000-0000") }
    }
}
