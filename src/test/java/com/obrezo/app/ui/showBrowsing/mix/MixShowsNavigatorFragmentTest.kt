/*
 * Opens the mix shows navigator through the main activity's graph with a filterKey argument and
 * checks which screen each key leads to. The first test starts an ObreZoServer and, as each
 * navigator fragment is created, sets the host-scoped MixShowsNavigatorViewModel's
 * belleTixUseCases to read shows and follows from that server. It then walks the empty followed
 * tab, "Find shows", the all-shows list and a show tap through Compose semantics nodes. The second
 * test checks that the "scheduled" key forwards once to the schedule screen and that back stays on
 * the navigator.
 */
package com.obrezo.app.ui.showBrowsing.mix

import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.followed.FollowedItemsRepository
import app.repository.BelleTixRepository
import kotlinx.coroutines.Dispatchers
import app.member.BelleTixSync
import app.user.UserContextManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import mixes.MixShowsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ObreZoServer
import shows.MixShowsNavigatorViewModel
import shows.ShowsTab
import showusecases.BelleTixUseCases
import testsupport.nodes
import testsupport.signIn
import testsupport.text
import testsupport.composedRoot
import testsupport.standInApi
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class MixShowsNavigatorFragmentTest {

    /**
     * Flattens the semantics nodes under the view's Compose root into one list, so the searches
     * below can scan every node.
     */
    private fun tree(view: android.view.View) = nodes(composedRoot(view))

    @Test
    fun theFollowedTabOffersAllShowsWhichListTheServersShowsAndATapOpensTheShow() {
        // The server lives only for this test and is stopped in finally, including when an
        // assertion fails.
        val server = ObreZoServer(0).start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val app = activity.findAppComponent()
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            // The shows come from the service stand-in: the navigator's use cases are pointed there once the screen has its
            // component's, before its view starts it (once the user context is confirmed).
            val api = standInApi(server)
            // Followed shows are read through the server's API, while the UserContextManager comes
            // from the activity's component.
            val follows = BelleTixSync(BelleTixRepository(FollowedItemsRepository(api, Dispatchers.IO), Dispatchers.IO),
                app.userContextManagerProvider.get() as UserContextManager)
            // Registered on the host's child manager with false, so only fragments added directly
            // to the host trigger it; the view model is fetched with the host as owner, so the
            // navigator has to use the same host-scoped instance for the injected use cases to
            // reach it.
            host.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                    if (f is MixShowsNavigatorFragment) {
                        ViewModelProvider(host)[MixShowsNavigatorViewModel::class.java].belleTixUseCases =
                            BelleTixUseCases(MixShowsRepository(api, follows), 0)
                    }
                }
            }, false)
            // The navigator is for signed-in members (a signed-out user is sent to the tour).
            signIn(app)
            // filterKey "followed" selects the followed tab on opening.
            host.navController.navigate(R.id.mix_shows_graph, bundleOf("filterKey" to "followed"))
            // Idling the main looper commits the navigation, so the navigator fragment and its
            // view exist for the lookup below.
            shadowOf(Looper.getMainLooper()).idle()
            val view = host.childFragmentManager.fragments.filterIsInstance<MixShowsNavigatorFragment>().single().requireView()

            // The filter key opens the followed tab; the member follows none, and the tab offers to find shows.
            val waitFor = { shown: String ->
                idleUntil(step = java.time.Duration.ofMillis(100)) { tree(view).any { text(it) == shown } }
                tree(view).map { text(it) }
            }
            // Waits, polling every 100 ms, until some node's text equals the label, then returns
            // all texts so that the assertions can check their neighbours.
            val empty = waitFor("Find shows")
            assertTrue(empty.toString(), empty.contains("No followed shows yet"))
            // Invokes the OnClick action of the first clickable node whose subtree contains "Find
            // shows", much like a tap on that node.
            tree(view).first { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { n -> text(n) == "Find shows" } }
                .config[SemanticsActions.OnClick].action!!.invoke()

            // The server's shows are listed only once "House Sessions" appears; "All shows" being
            // among the texts shows the tab switched.
            val shown = waitFor("House Sessions")
            assertTrue(shown.toString(), shown.containsAll(listOf("All shows", "Jazz Hour", "House Sessions")))

            // Tapping the show must navigate to radioShowDetailsFragment, checked after the looper
            // idles.
            tree(view).first { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { n -> text(n) == "Jazz Hour" } }
                .config[SemanticsActions.OnClick].action!!.invoke()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.radioShowDetailsFragment, host.navController.currentDestination?.id)
        } finally {
            server.stop()
        }
    }

    @Test
    fun theScheduledKeyOpensTheScheduleOnceAndBackStaysOnTheShows() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        signIn(activity.findAppComponent())
        // No server is started here; the test checks only navigation and the selected tab.
        host.navController.navigate(R.id.mix_shows_graph, bundleOf("filterKey" to "scheduled"))
        shadowOf(Looper.getMainLooper()).idle()
        // The "scheduled" key forwards on to renleRexNavigatorFragment, so the test waits for that
        // destination rather than the navigator's.
        idleUntil(step = java.time.Duration.ofMillis(100)) { host.navController.currentDestination?.id == R.id.renleRexNavigatorFragment }
        assertEquals(R.id.renleRexNavigatorFragment, host.navController.currentDestination?.id)
        // After the forward the navigator's host-scoped view model is left with the ALL tab
        // selected.
        assertEquals(ShowsTab.ALL, ViewModelProvider(host)[MixShowsNavigatorViewModel::class.java].selectedTab.value)

        // Back from the schedule: the shows navigator's view is made again and stays (the start runs once).
        host.navController.navigateUp()
        // A fixed second of idling in 100 ms steps is used instead of idleUntil, because the claim
        // is that the destination stays: a second forward to the schedule in that time would fail
        // the assertion.
        val until = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertEquals(R.id.mixShowsNavigatorFragment, host.navController.currentDestination?.id)
    }
}
