package com.syrovik.question.zhucejianzhushiyiji

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.net.URI

/** What the tests share: the server replacement on the app's server_address port, and waiting on the main looper. */
object TestSupport {

    /**
     * Shared for the whole JVM run, so tests reuse one server.
     */
    private var server: StubServer? = null

    /** Starts the server replacement once for the whole test run. */
    @JvmStatic
    fun server(): StubServer {
        server?.let { return it }
        // Listens on the port from server_address so the app's requests reach this server without
        // config changes.
        val address = RuntimeEnvironment.getApplication().getString(R.string.server_address)
        val started = StubServer.start(URI(address).port)
        // Stopped only when the JVM exits; tests never stop it.
        Runtime.getRuntime().addShutdownHook(Thread { started.stop() })
        server = started
        return started
    }

    /** Runs the main looper until [done] holds (work on io threads included), failing after 30 s. */
    @JvmStatic
    fun waitUntil(message: String, done: () -> Boolean) {
        assertTrue(message, idleUntil(30_000, done))
    }

    /** Runs the main looper until [done] holds or [millis] have passed; whether it holds. */
    fun idleUntil(millis: Long, done: () -> Boolean): Boolean {
        // With 30_000 ms and 10 ms sleeps, the loop checks done about 3000 times.
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep lets io threads finish work that posts back to the main looper.
            Thread.sleep(10)
        }
        // A final idle runs tasks posted by the last background step before the last check.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** The view and all views below it. */
    fun findAll(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { findAll(g.getChildAt(it)) } } ?: emptyList())

    /** The texts of all text views in or below [v]. */
    fun texts(v: View): List<String> = findAll(v).filterIsInstance<TextView>().map { it.text.toString() }
}
