/*
 * Starts the app through the package's launch intent under Robolectric and follows
 * WelcomeActivity's first-run privacy dialog to MainActivity. Each test starts the server first.
 * startedMain moves the main looper's clock past WelcomeActivity's delay and pops the next started
 * intent. Robolectric does not launch that intent itself, so firstStart builds MainActivity from
 * it. disagreeDoesNotReachMain catches the exit call with a SecurityManager, and
 * laterStartSkipsTheDialog clears the first-start flag beforehand.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.TestSupport.texts
import com.syrovik.question.zhucejianzhushiyiji.common.widgets.dialog.CustomDialog
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.TabMyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.security.Permission
import java.time.Duration

/**
 * The start as Android's launcher runs it: WelcomeActivity, the privacy dialog, then MainActivity.
 * The README's start command runs [firstStart], which prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // tall enough to lay out the whole home list
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        TestSupport.server()
    }

    private fun launchWelcome(): WelcomeActivity {
        // Resolved from the manifest's launcher entry; the !! fails the test if the package
        // declares none.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(WelcomeActivity::class.java, launcher).setup().get()
    }

    /** MainActivity started by WelcomeActivity after its one-second delay, or null. */
    private fun startedMain(welcome: WelcomeActivity): Intent? {
        // idleFor runs delayed messages up to two seconds of looper time, which covers the
        // one-second delay with margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Pops the intent recorded by startActivity, or returns null when nothing was started.
        return shadowOf(welcome).nextStartedActivity
    }

    @Test
    fun firstStart() {
        val welcome = launchWelcome()
        val dialog = ShadowDialog.getLatestDialog() as CustomDialog
        val content = dialog.getView(R.id.tvDialogContent) as TextView
        // Collects the text covered by each ClickableSpan in the dialog content, giving the
        // tappable link labels.
        val links = (content.text as Spanned).let { text -> text.getSpans(0, text.length, ClickableSpan::class.java).map { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() } }
        // containsAll allows other links to be present as well.
        assertTrue(links.containsAll(listOf("《用户协议》", "《隐私政策》")))

        dialog.getView(R.id.tvDialogSure).performClick()
        val intent = startedMain(welcome)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        // Builds the activity from the captured intent, so it gets the same extras WelcomeActivity
        // put in.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The visitor id becomes non-empty only after the visitor login has stored it.
        TestSupport.waitUntil("visitor login") { PreferenceUtils.getInstance().userId.isNotEmpty() }
        val home = main.findViewById<View>(R.id.rvHomePage)
        TestSupport.waitUntil("the subject's chapters on the home tab") { texts(home).any { it.startsWith("第一章") } }

        // Blank texts are dropped, leaving only the tab labels, in order.
        val tabs = texts(main.findViewById(R.id.tlMainTab)).filter { it.isNotBlank() }
        assertEquals(listOf("首页", "学习", "我的"), tabs)
        val subject = main.findViewById<TextView>(R.id.tvTabStudyTitle).text.toString()
        assertEquals("设计前期与场地设计", subject)
        println("主界面 (MainActivity), 访客 id ${PreferenceUtils.getInstance().userId}")
        println("底部标签: $tabs")
        println("首页: 科目 $subject")
        println("首页内容: ${texts(home).filter { it.isNotBlank() }}")
        // requireView fails if the fragment's view was never created.
        val me = main.supportFragmentManager.fragments.first { it is TabMyFragment }.requireView()
        println("我的: ${texts(me).filter { it.isNotBlank() }}")
    }

    @Test
    fun disagreeDoesNotReachMain() {
        val welcome = launchWelcome()
        val dialog = ShadowDialog.getLatestDialog() as CustomDialog
        val exit = ExitTrap()
        // The manager must be installed before the click, so that the exit call in 不同意 reaches
        // checkExit.
        System.setSecurityManager(exit)
        try {
            dialog.getView(R.id.tvDialogCancel).performClick()
        } catch (expected: SecurityException) {
        } finally {
            // Removed in finally so the manager does not affect later tests.
            System.setSecurityManager(null)
        }
        assertEquals("不同意 exits the app", 0, exit.status)
        assertNull(startedMain(welcome))
        // The first-start flag stays true, so the dialog appears again at the next launch.
        assertTrue(PreferenceUtils.getInstance().isFirstStartApp)
    }

    @Test
    fun laterStartSkipsTheDialog() {
        // Acts as if the user had agreed on an earlier start.
        PreferenceUtils.getInstance().setFirstStartApp(false)
        val welcome = launchWelcome()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(MainActivity::class.java.name, startedMain(welcome)!!.component!!.className)
    }

    /** Turns System.exit into an exception, so the test JVM lives on. */
    private class ExitTrap : SecurityManager() {
        /**
         * Null until an exit is attempted; then it holds the requested exit code.
         */
        var status: Int? = null

        override fun checkExit(status: Int) {
            this.status = status
            throw SecurityException("exit $status")
        }

        /**
         * Allows every other permission check, including the later setSecurityManager(null), which
         * consults the installed manager.
         */
        override fun checkPermission(perm: Permission) {}
    }
}
