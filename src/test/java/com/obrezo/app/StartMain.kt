package com.obrezo.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import testsupport.reportValidatedInternet
import testsupport.withStandInServer

/**
 * The program's start as its host runs it (README, "Start"): the service stand-in answers on this machine at the
 * API base URL (`api_base_url`), the application starts, the launcher intent opens MainActivity, and its first
 * screen's visible texts are printed and its picture saved to target/start.png (whether the splash still shows too).
 * A fresh start is signed out: the home screen's sign-in gate sends it to the tour ("Create an account", "Log In").
 */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartMain {

    private fun semanticsTexts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { semanticsTexts(it) }

    @Test
    fun theLauncherIntentOpensTheFirstScreen() {
        withStandInServer {
            val app = RuntimeEnvironment.getApplication()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.addCategory(Intent.CATEGORY_LAUNCHER)
            assertEquals(MainActivity::class.java.name, launch.component!!.className)
            // the system tells the registered network callbacks that the default network has validated internet (as it has
            // before the app starts)
            reportValidatedInternet(true, NET_CAPABILITY_NOT_METERED)
            // the manifest's start-up provider makes the process lifecycle follow the activity (Robolectric creates no
            // manifest providers by itself)
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.obrezo.jr.androidx-startup")
            val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().visible().get()
            val root = activity.window.decorView
            val texts = mutableListOf<String>()
            fun collect(view: View) {
                if (view.visibility != View.VISIBLE) return
                if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
                // (a compose screen's texts: its lazy lists compose their rows when measured, as a frame does)
                if (view is ViewRootForTest) texts += semanticsTexts(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
                if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
            }
            // the splash shows while the first user context loads (MainInitTask); the page's texts come up after it
            // (until the texts stay the same for half a second with no list still loading)
            val loading = app.getString(com.obrezo.jr.R.string.loading)
            val deadline = System.currentTimeMillis() + 10_000
            var previous = listOf<String>()
            var samePasses = 0
            while (samePasses < 5 && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                Thread.sleep(20)
                texts.clear()
                collect(root)
                samePasses = if (texts.isNotEmpty() && loading !in texts && texts == previous) samePasses + 1 else 0
                previous = texts.toList()
            }
            val splash = activity.findViewById<View>(com.obrezo.jr.R.id.splashContainer).visibility == View.VISIBLE
            println("First screen: " + (if (splash) "splash (waiting for the first user context)" else "page") + ": " + texts.joinToString(" | "))

            val picture = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(picture))
            File("target").mkdirs()
            File("target/start.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
            assertTrue(File("target/start.png").length() > 0)
        }
    }
}
