// Shared by the Robolectric tests: the backend stand-in behind `sanau.baseUrl`, Koin cleanup, the
// app started from its manifest, and bounded waits on the main looper.
package com.talviza.android.sanau

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.talviza.android.sanau.stub.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Collections

/**
 * Starts [server] and points the app at it before each test; stops it and Koin after, and fails the
 * test if the app crashed meanwhile (an uncaught exception, e.g. in a coroutine on the main looper).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: BackendServer
    private val crashes = Collections.synchronizedList(ArrayList<Throwable>())
    private val handler = Thread.getDefaultUncaughtExceptionHandler()

    @Before
    fun startServer() {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        server = BackendServer.start()
        System.setProperty("sanau.baseUrl", server.url)
    }

    @After
    fun stopServer() {
        stopKoin()
        server.stop()
        System.clearProperty("sanau.baseUrl")
        Thread.setDefaultUncaughtExceptionHandler(handler)
        crashes.firstOrNull()?.let { throw AssertionError("the app crashed", it) }
    }
}

/** The manifest's launcher activity (AuthActivity), created, started, resumed and idled. */
fun launchApp(): Activity {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper, sleeping briefly for work on other threads, until [done]; fails after [timeoutMs]. */
fun idleUntil(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        idle()
        if (done()) return
        assertTrue("timed out waiting for: $what", System.currentTimeMillis() < deadline)
        Thread.sleep(10)
    }
}

/** Whether a view with this id is on screen now. */
fun Activity.shows(id: Int): Boolean = findViewById<View>(id)?.isShown == true

fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)

/** Clicks like a user can: only a shown, enabled view. */
fun Activity.tap(id: Int) {
    val view = findViewById<View>(id)
    assertTrue("view ${resources.getResourceEntryName(id)} can be tapped", view.isShown && view.isEnabled)
    view.performClick()
}
