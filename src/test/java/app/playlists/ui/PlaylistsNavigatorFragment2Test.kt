/*
 * Robolectric tests launch MainActivity, navigate its NavHostFragment to the playlists graph and
 * inspect PlaylistsNavigatorFragment2 through its view model and the Compose semantics tree of its
 * first child view. The main looper is idled after each navigation, click or back press because
 * Robolectric only runs queued work when asked to, and idleUntil keeps idling until asynchronous
 * state appears. Tabs are found by their visible text and clicked through their OnClick semantics
 * action. The tests cover the start tab, a tab switch, and back navigation from the screen and
 * from a playlist's detail page.
 */
package app.playlists.ui

import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.library.InitialTabSelected
import app.library.Tab
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.job
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.nodes
import testsupport.text
import testsupport.idleUntil
import testsupport.signIn
import testsupport.withStandInServer

@RunWith(RobolectricTestRunner::class)
class PlaylistsNavigatorFragment2Test {

    @Test
    fun withNoFollowedPlaylistsTheScreenOpensOnPopularAndATabSelectsItsPage() {
        // No member is signed in here, so there are no followed playlists, and the expected start
        // tab is Tab.ALL, shown as "Popular".
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.playlistsNavGraph)
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = host.childFragmentManager.primaryNavigationFragment as PlaylistsNavigatorFragment2
        // (the start tab comes once the followed playlists are read)
        idleUntil { fragment.viewModel.navigationEvents.value != null }
        assertEquals(InitialTabSelected(Tab.ALL), fragment.viewModel.navigationEvents.value)

        // A lambda so that each use reads the current semantics tree, which changes after
        // recomposition.
        val root = { ((fragment.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode }
        // Nodes with no text map to empty strings and are dropped, which leaves only the tab
        // labels, in order.
        assertEquals(listOf("Popular", "Styles", "Followed"), nodes(root()).map(::text).filter { it.isNotEmpty() })
        // Picks a clickable node whose subtree holds the "Followed" text, because the label can
        // sit on a child of the node that carries the click action.
        nodes(root()).first { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { n -> text(n) == "Followed" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        // The tab click publishes its selection on the same navigationEvents value that carried
        // the start tab.
        assertEquals(InitialTabSelected(Tab.FOLLOWED), fragment.viewModel.navigationEvents.value)
    }

    @Test
    fun backFromThePlaylistsScreenReturnsToTheHomeScreen() {
        // a member signed in before: the home screen's gate lets him in
        signIn(RuntimeEnvironment.getApplication().findAppComponent())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.playlistsNavGraph)
        shadowOf(Looper.getMainLooper()).idle()

        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        // Back leaves the playlists graph and returns to channelsNavigatorFragment.
        assertEquals(R.id.channelsNavigatorFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun backFromAPlaylistsPageReturnsToThePlaylistsScreenOnThePageItShowed() = withStandInServer {
        val app = RuntimeEnvironment.getApplication()
        // Uses the package's launch intent, so the activity starts the same way a launcher would
        // start it.
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        signIn(activity.findAppComponent())
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        host.navController.navigate(R.id.playlistsNavGraph)
        shadowOf(Looper.getMainLooper()).idle()
        val navigator = host.childFragmentManager.primaryNavigationFragment as PlaylistsNavigatorFragment2
        val root = { ((navigator.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode }
        idleUntil { navigator.viewModel.navigationEvents.value != null }
        nodes(root()).first { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { n -> text(n) == "Followed" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // The page is looked up again on each call, because the container's fragment can be
        // replaced.
        fun page() = navigator.childFragmentManager.findFragmentById(R.id.playlistsPageContainer)
        idleUntil { page() is FollowedPlaylistsFragment }

        // Opens a playlist detail page through the global action with playlistId 1.
        host.navController.navigate(R.id.action_global_playlistDetail, bundleOf("playlistId" to 1L))
        shadowOf(Looper.getMainLooper()).idle()
        activity.onBackPressedDispatcher.onBackPressed()
        // (the page shows, and the navigator's start job, which its view made again runs again, is done)
        idleUntil { page()?.isResumed == true && navigator.viewModel.viewModelScope.coroutineContext.job.children.none() }

        // Back returns to the navigator, and the page it shows is still the Followed page rather
        // than the start tab.
        assertEquals(R.id.playlistsNavigatorFragment, host.navController.currentDestination?.id)
        assertTrue(page() is FollowedPlaylistsFragment)
    }
}
