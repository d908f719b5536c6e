package com.obrezo.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obrezo.app.ui.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import server.ObreZoServer

/**
 * The program's start as its host runs it (README, "Start"): the service stand-in answers on this machine at the
 * API base URL (`api_base_url`), the application starts, the launcher intent opens MainActivity, and its first
 * screen's visible texts are printed and its picture saved to target/start.png (whether the splash still shows too).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartMain {

    @Test
    fun theLauncherIntentOpensTheFirstScreen() {
        val server = ObreZoServer(8077).start()
        try {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addCategory(Intent.CATEGORY_LAUNCHER)
            assertEquals(MainActivity::class.java.name, launch.component!!.className)
            val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().visible().get()
            val root = activity.window.decorView
            val texts = mutableListOf<String>()
            fun collect(view: View) {
                if (view.visibility != View.VISIBLE) return
                if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
                if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
            }
            // the splash shows until the first user context exists (MainInitTask); the page's texts come up after it
            val deadline = System.currentTimeMillis() + 5_000
            while (texts.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                collect(root)
            }
            val splash = activity.findViewById<View>(com.obrezo.jr.R.id.splashContainer).visibility == View.VISIBLE
            println("First screen: " + (if (splash) "splash (waiting for the first user context)" else "page") + ": " + texts.joinToString(" | "))

            val picture = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(picture))
            File("target").mkdirs()
            File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            assertTrue(File("target/start.png").length() > 0)
        } finally {
            server.stop()
        }
    }
}
