package app.channels2

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.media.SentResult
import com.obrezo.app.TrackPlayerService
import injection.findAppComponent
import testsupport.signIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.reportValidatedInternet
import testsupport.withStandInServer
import testsupport.nodes
import testsupport.text
import testsupport.idleUntil

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class ChannelsPageListTest {

    @Test
    fun theAllAndPopularPagesListTheServersChannels() {
        withStandInServer {
            // the system reports validated internet, so the app's start refreshes the channel cache from the server
            reportValidatedInternet(notify = true)
            // the manifest's start-up provider makes the process lifecycle follow the activity (the app comes to the foreground)
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.obrezo.jr.androidx-startup")
            // a member with full access signed in before: the home screen's gate lets him in
            signIn(RuntimeEnvironment.getApplication().findAppComponent())
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            shadowOf(Looper.getMainLooper()).idle()
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            val view = host.childFragmentManager.primaryNavigationFragment!!.requireView()
            // (the lazy list composes its rows when it is measured, as a frame's draw does)
            val root = { ((view as ViewGroup).getChildAt(0) as ViewRootForTest).run { measureAndLayoutForTest(); semanticsOwner.unmergedRootSemanticsNode } }
            fun open(page: String, expected: List<String>, absent: String? = null) {
                nodes(root()).first { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { n -> text(n) == page } }
                    .config[SemanticsActions.OnClick].action!!.invoke()
                idleUntil(step = java.time.Duration.ofMillis(100)) { nodes(root()).map(::text).let { it.containsAll(expected) && absent !in it } }
                val texts = nodes(root()).map(::text)
                assertTrue(texts.toString(), texts.containsAll(expected) && absent !in texts)
            }
            open("All Channels", listOf("Smooth Jazz", "Bebop", "Deep House"))
            open("Popular Channels", listOf("Smooth Jazz", "Deep House"), absent = "Bebop")

            // the player service's browse tree lists the same channels under all channels, for the member with full access
            val service = Robolectric.buildService(TrackPlayerService::class.java).create().get()
            val result = SentResult()
            service.onLoadChildren("TrackPlayerService.AllChannelsMediaId", result)
            idleUntil(step = java.time.Duration.ofMillis(100)) { result.sent != null }
            assertEquals(listOf("Bebop", "Deep House", "Smooth Jazz"), result.sent?.map { it.description.title.toString() })
        }
    }
}
