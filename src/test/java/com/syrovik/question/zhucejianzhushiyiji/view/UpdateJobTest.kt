/*
 * Drives MainActivity's question-bank update end to end under Robolectric, against the server that
 * TestSupport.server() starts. The activity offers a prompt, the test clicks cancel or download,
 * and then it checks the bank's stored update time and contents. The helpers all work on the main
 * looper: updatePrompt polls for the newest shown dialog, stepUntil pumps one message at a time,
 * and dropRestart pulls the queued restart message out of the queue. After an unzip, the bank
 * connection must be closed before the bank is read again, so the new file is opened in place of
 * the old connection.
 */
package com.syrovik.question.zhucejianzhushiyiji.view

import android.app.Dialog
import android.os.Looper
import android.os.Message
import android.widget.ProgressBar
import android.widget.TextView
import com.syrovik.question.zhucejianzhushiyiji.R
import com.syrovik.question.zhucejianzhushiyiji.TestSupport
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.AppDataBaseDao
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.KeMuDataBaseDao
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CommonBean
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException
import com.syrovik.question.zhucejianzhushiyiji.view.activity.MainActivity
import java.io.File
import java.io.RandomAccessFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/** J24: the question-bank update that MainActivity offers when the server's bank is newer. */
@RunWith(RobolectricTestRunner::class)
class UpdateJobTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Reads updateTime from the local app-version row of the bank. Tests compare it with the value
     * read before the update (unchanged) or with the server's updateTime (replaced).
     */
    private fun bankUpdateTime() = AppDataBaseDao.getInstance().getLocationAppVersion(DatabaseUtils.getInstance().getDatabase(app)).updateTime

    /** The app's own getCommonData, answered; MainActivity's check was sent before it. */
    private fun serverAnswered(): CommonBean {
        // Stays null until onSuccess runs; onFail leaves it null, so waitUntil times out with "no
        // common data".
        var answer: CommonBean? = null
        val common = CommonNetworkRequestUtils.getInstance()
        // Sends the same getCommonData request, keyed "wyjzcjzs" with the configured version,
        // through the app's own schedulers transform.
        common.getService(APIService::class.java).getCommonData("wyjzcjzs", common.networkRequestInfo.version)
            .compose(common.schedulersTransform(object : BaseObserver<BaseBean<CommonBean>>() {
                override fun onSuccess(data: BaseBean<CommonBean>) {
                    answer = data.data
                }

                override fun onFail(e: HandleHttpException.ResponseException) {}
            }))
        TestSupport.waitUntil("no common data") { answer != null }
        // The !! is reached only after waitUntil has seen answer set.
        return answer!!
    }

    private fun updatePrompt(): Dialog {
        // Returns whatever dialog is newest, not necessarily a fresh one, so callers check
        // identity against earlier dialogs.
        TestSupport.waitUntil("MainActivity does not offer the update") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog()
    }

    /** Takes MainActivity's queued restart message (what 3: relaunch and process exit) off the main looper. */
    private fun dropRestart(): Boolean {
        // Reads the MessageQueue's head from its private field mMessages by reflection, then walks
        // the linked list through each message's next field.
        var message: Message? = ReflectionHelpers.getField(Looper.getMainLooper().queue, "mMessages")
        while (message != null) {
            // Matching by class-name prefix also accepts handler classes nested in MainActivity,
            // whose names start with MainActivity's name.
            if (message.what == 3 && message.target.javaClass.name.startsWith(MainActivity::class.java.name)) {
                // removeMessages(3) clears every what-3 message on that handler, not just the one
                // found; true tells the caller a restart had been queued.
                message.target.removeMessages(3)
                return true
            }
            message = ReflectionHelpers.getField(message, "next")
        }
        return false
    }

    /** Runs the main looper one message at a time until [done] holds: the restart (what 3: process exit) stays unrun. */
    private fun stepUntil(done: () -> Boolean) {
        // Ten-second deadline; if done never holds, the loop just ends and the caller's following
        // assert reports the failure.
        val end = System.currentTimeMillis() + 10_000
        val looper = shadowOf(Looper.getMainLooper())
        while (!done() && System.currentTimeMillis() < end) {
            // runOneTask runs exactly one queued task, so done() is checked between messages and
            // the loop can stop before the restart runs; when the looper is idle it sleeps 10 ms
            // so background download or unzip work can post.
            if (!looper.isIdle) looper.runOneTask() else Thread.sleep(10)
        }
    }

    @After
    fun closeBank() {
        // the bank connection is a process-wide singleton; the next test opens its own copy
        DatabaseUtils.getInstance().getDatabase(app).close()
    }

    @Test
    fun newerServerBankIsOfferedDownloadedAndUnzippedOverTheBank() {
        // Called before any activity is built, because MainActivity sends its update check during
        // setup.
        TestSupport.server()
        // The bank's update time as shipped, the baseline that cancelling or failing must leave in
        // place.
        val bundled = bankUpdateTime()

        // 取消 leaves the bank as it was
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val first = updatePrompt()
        first.findViewById<TextView>(R.id.tvCancel).performClick()
        assertFalse(first.isShowing)
        // Cancelling hides the prompt and writes nothing, so the update time still equals the
        // baseline.
        assertEquals(bundled, bankUpdateTime())

        // 下载: progress, unzip over wyjzcjzs.db
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val prompt = updatePrompt()
        // A second MainActivity shows its own prompt; the identity check rules out reading the
        // cancelled dialog again.
        assertTrue(prompt !== first)
        prompt.findViewById<TextView>(R.id.tvDownload).performClick()
        // After the download click, the newest dialog is the progress dialog that holds the status
        // text and the bar.
        val progress = ShadowDialog.getLatestDialog()
        val status = progress.findViewById<TextView>(R.id.tvDownloadNum)
        // Stops as soon as the status shows the unzip text, before the restart message is reached.
        stepUntil { status.text.toString() == "下载完成，执行解压" }
        assertEquals("下载完成，执行解压", status.text.toString())
        assertEquals(100, progress.findViewById<ProgressBar>(R.id.pbDownload).progress)
        // True proves the unzip queued a restart, and removing it keeps the test process alive.
        assertTrue("no restart after the unzip", dropRestart())

        // the restarted process opens the new bank: its subject shows and the prompt no longer appears
        DatabaseUtils.getInstance().getDatabase(app).close()
        val server = serverAnswered()
        // The replaced bank carries the server's updateTime, so the two now match.
        assertEquals(server.updateTime, bankUpdateTime())
        // Reads the second-level subjects under "yjjzs" from the reopened bank.
        val subjects = KeMuDataBaseDao.getInstance().queryKeMuSecondCategory(DatabaseUtils.getInstance().getDatabase(app), "yjjzs")
        assertTrue(subjects.any { it.typeDesc == "建筑物理与建筑设备" })

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits for a later common-data answer; by then MainActivity's own check, sent first, has
        // also been answered.
        serverAnswered()
        // No new dialog appeared after the progress dialog, so with equal update times no prompt
        // is offered.
        assertTrue(ShadowDialog.getLatestDialog() === progress)
    }

    @Test
    fun aFailedDownloadOrUnzipClosesTheProgressAndKeepsTheBank() {
        TestSupport.server()
        val bundled = bankUpdateTime()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val prompt = updatePrompt()

        // a bad address: the download fails
        main.showDownload(serverAnswered().copy(dbAddress = app.getString(R.string.server_address) + "files/none.zip"))
        val failed = ShadowDialog.getLatestDialog()
        // A failed download must close the progress dialog and show the failure toast checked
        // next.
        TestSupport.waitUntil("the progress stays after a failed download") { !failed.isShowing }
        assertEquals("题库更新失败，请稍后重试", ShadowToast.getTextOfLatestToast())

        // the archive arrives cut short: the unzip fails
        prompt.findViewById<TextView>(R.id.tvDownload).performClick()
        val progress = ShadowDialog.getLatestDialog()
        stepUntil { progress.findViewById<ProgressBar>(R.id.pbDownload).progress == 100 }
        // Once the bar reaches 100, cuts the downloaded archive in databases/ to half its length
        // so the unzip reads a truncated zip.
        RandomAccessFile(File(app.filesDir.parentFile, "databases/wyjzcjzs.zip"), "rw").use { it.setLength(it.length() / 2) }
        TestSupport.waitUntil("the progress stays after a failed unzip") { !progress.isShowing }
        // A failed unzip queues no restart, and after reopening, the bank still has the baseline
        // update time.
        assertFalse(dropRestart())
        DatabaseUtils.getInstance().getDatabase(app).close()
        assertEquals(bundled, bankUpdateTime())
    }
}
