/*
 * Drives the account screens on Robolectric against the test server that TestSupport.server()
 * provides before each test. The Steps object holds the user-level actions: it fills and submits
 * the register and login forms, starts MainActivity, opens the Me tab and confirms dialogs. Every
 * check reads the shared PreferenceUtils singleton, so earlier steps leave the visitor id, login
 * id, token and VIP flag that later steps see. The tests follow the order a user would: register,
 * then log in, then use the Me tab. The sync test also swaps the BusinessDatabase singleton for
 * the length of the test and restores it afterwards.
 */
package com.syrovik.question.zhucejianzhushiyiji.view

import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.BusinessDatabase
import com.syrovik.question.zhucejianzhushiyiji.database.business.room.entity.Records
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityLoginBinding
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityRegisterBinding
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils
import com.syrovik.question.zhucejianzhushiyiji.view.activity.LoginActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MemberCenterActivity
import com.syrovik.question.zhucejianzhushiyiji.view.activity.RegisterActivity
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.TabMyFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** What a user does through the screens: register, log in, open the Me tab, answer a confirm dialog. */
internal object Steps {
    /**
     * A getter rather than a stored value, so each read goes back to
     * PreferenceUtils.getInstance().
     */
    val prefs: PreferenceUtils get() = PreferenceUtils.getInstance()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * The label string is built once, before waiting starts, so it reports the toast that was
     * showing when the wait began and not the one showing at a timeout.
     */
    fun waitToast(text: String) = TestSupport.waitUntil("toast $text, saw ${toast()}") { toast() == text }

    /**
     * Sets every field and the agreement box, then clicks, so one call submits the whole form; the
     * validation tests depend on all fields being replaced on each call.
     */
    fun fillRegister(b: ActivityRegisterBinding, phone: String, pwd: String, sure: String, agree: Boolean) {
        b.etRegisterPhone.setText(phone)
        b.etRegisterPassword.setText(pwd)
        b.etRegisterSurePassword.setText(sure)
        b.includeUserAgreementRegister.cbUserAgreement.isChecked = agree
        b.btnRegister.performClick()
    }

    fun fillLogin(b: ActivityLoginBinding, phone: String, pwd: String, agree: Boolean) {
        b.etLoginPhone.setText(phone)
        b.etLoginPassword.setText(pwd)
        b.includeUserAgreementLogin.cbUserAgreement.isChecked = agree
        b.btnLogin.performClick()
    }

    fun register(phone: String, pwd: String = "123456") {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Cleared after setup so that a toast from an earlier screen cannot satisfy the wait for
        // "注册成功".
        ShadowToast.reset()
        fillRegister(register.binding, phone, pwd, pwd, true)
        waitToast("注册成功")
    }

    /** Logs in through the login screen (started with [intent]); returns the screen, finished on success. */
    fun login(phone: String, pwd: String = "123456", intent: Intent? = null): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        ShadowToast.reset()
        fillLogin(login.binding, phone, pwd, true)
        // Success and failure both end in a toast, so this waits for any toast and leaves checking
        // the text to the caller; a wrong password therefore returns normally with the screen
        // still open.
        TestSupport.waitUntil("login answer") { toast() != null }
        return login
    }

    fun registerAndLogin(phone: String) {
        register(phone)
        login(phone)
        // Read straight after login returns, because login has already waited for the toast to
        // appear.
        assertEquals("登录成功", toast())
    }

    fun startMain(): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // A non-empty token shows that the start-up visitor or user login has finished; on a first
        // start this is the visitor sign-in.
        TestSupport.waitUntil("visitor/user start") { prefs.loginToken.isNotEmpty() }
        return main
    }

    fun meTab(main: MainActivity): TabMyFragment {
        // getTabAt returns null for an index out of range, and the !! would then fail the test;
        // with zero tabs the index would be -1.
        main.binding.tlMainTab.getTabAt(main.binding.tlMainTab.tabCount - 1)!!.select() // 我的, the last tab
        // Waits for the fragment's view as well as the fragment itself, because the callers read
        // its binding straight after this returns.
        TestSupport.waitUntil("Me tab") { main.supportFragmentManager.fragments.any { it is TabMyFragment && it.view != null } }
        return main.supportFragmentManager.fragments.first { it is TabMyFragment } as TabMyFragment
    }

    fun confirmLatestDialog() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the dismiss because the positive button's action may finish asynchronously,
        // and callers read the Me tab's state right after this returns.
        TestSupport.waitUntil("dialog closed") { !dialog.isShowing }
    }
}

@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    private val prefs get() = Steps.prefs

    @Before
    fun startServer() {
        // Called before every test so each one runs against the test server; the sync test calls
        // it again to read what was uploaded.
        TestSupport.server()
    }

    @Test
    fun firstStartLogsInAsVisitorAndNextStartRefreshesVipWithFindById() {
        // The first activity is fully destroyed before anything is checked, so the second start
        // below has to rebuild its state from the stored preferences.
        Steps.startMain().pause().stop().destroy()
        val visitorId = prefs.visitorUserId
        val token = prefs.loginToken
        assertTrue(visitorId.toLong() > 0)
        assertEquals(visitorId, prefs.userId)

        // The stale true value can only turn false if the second start asks the server again; if
        // nothing is refreshed, the wait below times out.
        prefs.isVip = true // left over from before; the server says this visitor is not VIP
        Robolectric.buildActivity(MainActivity::class.java).setup()
        TestSupport.waitUntil("VIP state refreshed") { !prefs.isVip }
        // The same token and visitor id after the second start show that it reused the stored
        // visitor and did not sign in a new one.
        assertEquals(token, prefs.loginToken)
        assertEquals(visitorId, prefs.visitorUserId)
    }

    @Test
    fun loginAndRegisterInputChecks() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get().binding
        // A 10-digit phone is refused. Each later call fixes the field that was wrong and breaks
        // exactly one other, so each toast is tied to a single check.
        Steps.fillLogin(login, "1590901001", "123456", true)
        assertEquals("请输入正确的手机号", Steps.toast())
        Steps.fillLogin(login, "15909010011", "12345", true)
        assertEquals("请输入6-18位的密码", Steps.toast())
        // 19 characters is one over the 6 to 18 range in the message, and the 5 characters above
        // are one under it.
        Steps.fillLogin(login, "15909010011", "1234567890123456789", true)
        assertEquals("请输入6-18位的密码", Steps.toast())
        Steps.fillLogin(login, "15909010011", "123456", false)
        assertEquals("请先勾用户协议和隐私政策", Steps.toast())

        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get().binding
        Steps.fillRegister(register, "", "123456", "123456", true)
        assertEquals("请输入正确的手机号", Steps.toast())
        Steps.fillRegister(register, "15909010011", "12345", "12345", true)
        assertEquals("请输入6-18位的密码", Steps.toast())
        // A 5-character confirmation shows the length message and not the mismatch message, so the
        // confirmation's length is checked before the two passwords are compared.
        Steps.fillRegister(register, "15909010011", "123456", "12345", true)
        assertEquals("请输入6-18位的密码", Steps.toast())
        Steps.fillRegister(register, "15909010011", "123456", "654321", true)
        assertEquals("两次输入的密码不一致", Steps.toast())
        Steps.fillRegister(register, "15909010011", "123456", "123456", false)
        assertEquals("请先勾用户协议和隐私政策", Steps.toast())
    }

    @Test
    fun registerFromLoginScreenThenLogInAndSamePhoneIsRefused() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<View>(R.id.tvTitleBarEndTitle).performClick()
        val next = shadowOf(login).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, next.component!!.className)

        val register = Robolectric.buildActivity(RegisterActivity::class.java, next).setup().get()
        Steps.fillRegister(register.binding, "15909010021", "abc123", "abc123", true)
        Steps.waitToast("注册成功")
        assertTrue(register.isFinishing)
        // Registering finishes the screen without logging in; isLogin stays false until the login
        // screen succeeds.
        assertFalse(prefs.isLogin) // no auto-login

        // login returns the screen itself; finishing shows that the login succeeded and closed the
        // screen.
        assertTrue(Steps.login("15909010021", "abc123").isFinishing)
        assertEquals("登录成功", Steps.toast())

        val again = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Clears the success toast from the first registration so the wait below can only be
        // satisfied by the server's duplicate-phone message.
        ShadowToast.reset()
        Steps.fillRegister(again.binding, "15909010021", "xyz789", "xyz789", true)
        Steps.waitToast("该手机号已注册")
        assertFalse(again.isFinishing)
    }

    @Test
    fun loginFromMeTabShowsTheAccountAndWrongPasswordShowsServerMessage() {
        Steps.register("15909010031")
        val controller = Steps.startMain()
        val me = Steps.meTab(controller.get())
        assertEquals("登录注册", me.binding.tvTabMyUserName.text.toString())
        assertEquals(View.GONE, me.binding.btnTabMyLoginOut.visibility)

        me.binding.clMyLogin.performClick()
        val next = shadowOf(controller.get()).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Pause and stop, as happens when the login screen covers MainActivity; restart().resume()
        // below brings it back.
        controller.pause().stop()

        // Both attempts reuse the intent the Me tab sent, so the login screen is started exactly
        // as that tab starts it.
        val wrong = Steps.login("15909010031", "000000", next)
        assertEquals("密码错误", Steps.toast())
        assertFalse(wrong.isFinishing)
        assertFalse(prefs.isLogin)

        val right = Steps.login("15909010031", "123456", next)
        assertEquals("登录成功", Steps.toast())
        assertTrue(right.isFinishing)
        assertTrue(prefs.isLogin)
        assertEquals(prefs.loginUserId, prefs.userId)
        assertTrue(prefs.loginToken.isNotEmpty())
        assertFalse(prefs.isVip)
        // A plain login from the Me tab starts no further screen, unlike the buy-VIP flow in the
        // next test.
        assertEquals(null, shadowOf(right).nextStartedActivity)

        // The Me tab shows the account only after this restart, which shows it refreshes when it
        // comes back into view.
        controller.restart().resume() // back on the Me tab
        assertEquals("15909010031", me.binding.tvTabMyUserName.text.toString())
        assertEquals(View.VISIBLE, me.binding.btnTabMyLoginOut.visibility)
        assertEquals(View.VISIBLE, me.binding.itemViewMyCloseAccount.visibility)
    }

    @Test
    fun loginFromBuyVipPromptSendsNonVipToMemberCentre() {
        Steps.register("15909010041")
        // With this flow set, a successful login by a non-VIP user starts MemberCenterActivity
        // instead of only closing the screen.
        prefs.loginFlow = "questionLogin" // what the buy-VIP prompt sets before it opens the login screen
        val login = Steps.login("15909010041")
        assertEquals("登录成功", Steps.toast())
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun logOutAfterConfirmShowsTheVisitorAgain() {
        Steps.registerAndLogin("15909010051")
        val me = Steps.meTab(Steps.startMain().get())
        assertEquals("15909010051", me.binding.tvTabMyUserName.text.toString())

        me.binding.btnTabMyLoginOut.performClick()
        Steps.confirmLatestDialog()
        assertEquals("登录注册", me.binding.tvTabMyUserName.text.toString())
        assertEquals(View.GONE, me.binding.btnTabMyLoginOut.visibility)
        assertFalse(prefs.isLogin)
        // Logging out clears the token as well as the flag, and userId falls back to the visitor
        // id kept from start-up.
        assertEquals("", prefs.loginToken)
        assertEquals(prefs.visitorUserId, prefs.userId)
    }

    @Test
    fun closeAccountAfterConfirmShowsTheVisitorAgain() {
        Steps.registerAndLogin("15909010061")
        val me = Steps.meTab(Steps.startMain().get())
        assertEquals(View.VISIBLE, me.binding.itemViewMyCloseAccount.visibility)

        me.binding.itemViewMyCloseAccount.performClick()
        Steps.confirmLatestDialog()
        assertEquals("登录注册", me.binding.tvTabMyUserName.text.toString())
        assertEquals(View.GONE, me.binding.itemViewMyCloseAccount.visibility)
        assertEquals(View.GONE, me.binding.btnTabMyLoginOut.visibility)
        assertFalse(prefs.isLogin)
        assertEquals(prefs.visitorUserId, prefs.userId)
    }

    @Test
    fun syncAfterConfirmUploadsTheUsersDataToTheServer() {
        // One data folder per Robolectric test, but one BusinessDatabase for the run: open it in this test's folder, as on a device
        val field = BusinessDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        val before = field.get(null)
        // With the holder set to null, getInstance below opens a fresh database in this test's
        // folder, the one the sync job reads from.
        field.set(null, null)
        try {
            Steps.registerAndLogin("15909010071")
            val me = Steps.meTab(Steps.startMain().get())
            val userId = prefs.userId
            // requireContext fails if the fragment is detached; meTab has already waited for its
            // view.
            val db = BusinessDatabase.getInstance(me.requireContext())!!
            // The Room query runs on the io scheduler and blockingAwait holds the test until the
            // row is written, because Room refuses queries on the main thread.
            db.recordsDao.generateQuestionRecord(Records().apply {
                this.userId = userId.toLong(); questionId = 1001L; userAnswer = "B"; itemCode = "L0101"; studyType = 1
            }).subscribeOn(Schedulers.io()).blockingAwait()

            me.binding.itemViewSynchronized.performClick()
            Steps.confirmLatestDialog()
            // The upload is looked up by user id and database file name; a null result means the
            // upload has not arrived yet, so the wait polls until it does.
            TestSupport.waitUntil("upload on the server") { TestSupport.server().upload(userId, "wyjzcjzs_business.db") != null }
            // The server's copy, opened alone as SQLite, holds the record just made
            val copy = File.createTempFile("uploaded", ".db").apply { writeBytes(TestSupport.server().upload(userId, "wyjzcjzs_business.db")!!) }
            SQLiteDatabase.openDatabase(copy.path, null, SQLiteDatabase.OPEN_READONLY).use {
                // userId is bound as a string argument; SQLite converts it by column affinity when
                // comparing it with the stored number.
                it.rawQuery("select userAnswer from records where userId = ? and questionId = 1001", arrayOf(userId)).use { c ->
                    assertTrue(c.moveToFirst())
                    assertEquals("B", c.getString(0))
                }
            }
        } finally {
            // Restores the previous holder even when an assertion fails, so later tests in the run
            // keep the database they were using.
            field.set(null, before)
        }
    }
}
