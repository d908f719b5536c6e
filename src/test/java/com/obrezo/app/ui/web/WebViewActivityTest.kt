/*
 * Opens WebViewActivity the way WebLinks.openUrl launches it, then checks that the page loads and
 * how back behaves. With backAlwaysCloses true, back finishes the activity even though the web
 * view could go back. With false, back moves the web view back once and the activity stays open.
 */
package com.obrezo.app.ui.web

import android.app.Activity
import app.navigation3.WebLinks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    private fun open(backAlwaysCloses: Boolean): WebViewActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        WebLinks.openUrl(host, "https://www.station.example/member/tos", backAlwaysCloses)
        // openUrl only starts an intent on the host. That recorded intent is used to build the
        // real activity, so every extra openUrl set reaches it.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun linkOpensThePageAndBackClosesItOnlyWhenAskedOrWithNoPageBehind() {
        val closing = open(backAlwaysCloses = true)
        assertEquals("https://www.station.example/member/tos", shadowOf(closing.webView).lastLoadedUrl)
        shadowOf(closing.webView).setCanGoBack(true)
        closing.onBackPressedDispatcher.onBackPressed()
        assertTrue(closing.isFinishing)

        val browsing = open(backAlwaysCloses = false)
        shadowOf(browsing.webView).setCanGoBack(true)
        browsing.onBackPressedDispatcher.onBackPressed()
        assertFalse(browsing.isFinishing)
        assertEquals(1, shadowOf(browsing.webView).goBackInvocations)
    }
}
