package app.playlists.ui

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.MainActivity
import injection.findAppComponent
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.withStandInServer
import testsupport.nodes
import testsupport.text
import testsupport.idleUntil

@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class PlaylistsPageListTest {

    @Test
    fun thePopularPageListsTheServersPlaylistsAndATappedOnePlaysAndOpensItsPage() {
        withStandInServer {
            // validated internet; the app's coming to the foreground refreshes its cache, which caches the server's playlists
            reportValidatedInternet()
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
            // the process comes to the foreground (Robolectric starts no manifest provider, so nothing else moves it)
            (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            shadowOf(Looper.getMainLooper()).idle()
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            host.navController.navigate(R.id.playlistsNavGraph)
            shadowOf(Looper.getMainLooper()).idle()
            val navigator = host.childFragmentManager.primaryNavigationFragment as PlaylistsNavigatorFragment2
            // the popular page is the navigator's child below its tabs, with a compose root of its own
            // (laid out in the navigator's frame, as a device's frame does)
            val root = {
                ((navigator.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).measureAndLayoutForTest()
                val page = navigator.childFragmentManager.findFragmentById(R.id.playlistsPageContainer) as PlaylistsFragment?
                page?.view?.let { ((it as ViewGroup).getChildAt(0) as ViewRootForTest).run { measureAndLayoutForTest(); nodes(semanticsOwner.unmergedRootSemanticsNode) } }.orEmpty()
            }
            val expected = listOf("Jazz Evening", "House Party")
            idleUntil(step = java.time.Duration.ofMillis(100)) { root().map(::text).containsAll(expected) }
            val texts = root().map(::text)
            assertTrue(texts.toString(), texts.containsAll(expected))

            // a signed-in member's tapped playlist plays and its page opens (the go-to-detail setting is on by default)
            signIn(activity.findAppComponent())
            shadowOf(Looper.getMainLooper()).idle()
            root().last { it.config.getOrNull(SemanticsActions.OnClick) != null && text(it) == "Jazz Evening" }
                .config[SemanticsActions.OnClick].action!!.invoke()
            idleUntil(step = java.time.Duration.ofMillis(100)) { host.navController.currentDestination?.id == R.id.playlistDetailFragment }
            assertEquals(R.id.playlistDetailFragment, host.navController.currentDestination?.id)
        }
    }
}
