// The start command (README): not a test. It starts the backend stand-in on 127.0.0.1, points the
// app at it, starts the app in Robolectric from its manifest (SanauApp, then the launcher
// AuthActivity), prints the visible texts of the screen it shows and saves a PNG of that screen.
package com.talviza.android.sanau.stub

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talviza.android.sanau.stub.backend.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = BackendServer.start()
        System.setProperty("sanau.baseUrl", server.url)
        try {
            val app = RuntimeEnvironment.getApplication()
            val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            val activity = Robolectric.buildActivity(
                Class.forName(launcher.component!!.className).asSubclass(android.app.Activity::class.java),
                Intent(launcher)
            ).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("${app.javaClass.simpleName} started ${activity.javaClass.simpleName}; backend at ${server.url}")
            printTexts(activity.window.decorView)
            val root = activity.window.decorView.rootView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val out = File("target/start-screen.png").apply { parentFile.mkdirs() }
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen saved: ${out.absolutePath}")
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView) {
            val text = view.text.ifEmpty { view.hint ?: "" }
            if (text.isNotBlank()) println("  [${view.javaClass.simpleName}] $text")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
