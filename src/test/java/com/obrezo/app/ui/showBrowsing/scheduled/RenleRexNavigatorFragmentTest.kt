/*
 * Opens the schedule screen with its view model's four use cases pointed at an ObreZoServer and
 * checks the list by day, the follow button and a tap on a show. The fields are set in
 * onFragmentCreated so that they are in place before the view asks for the load. Texts are read
 * from the Compose semantics tree and taps are made by invoking OnClick actions directly, waiting
 * after each change until the expected text appears.
 */
package com.obrezo.app.ui.showBrowsing.scheduled

import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import app.datasource.LocalUpcomingShowsDataSource
import app.datasource.ShowsRemoteSource
import app.followed.FollowedItemsRepository
import app.member.BelleTixSync
import app.repository.BelleTixRepository
import app.schedule.UpcomingEventsForDateUseCase
import app.user.UserContextManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ObreZoServer
import testsupport.signIn
import upcomingevents.UpcomingEventsRepositoryImpl
import testsupport.nodes
import testsupport.text
import testsupport.composedRoot
import testsupport.standInApi
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class RenleRexNavigatorFragmentTest {

    private fun tree(view: android.view.View) = nodes(composedRoot(view))

    /**
     * Unlike an exact match, this waits until some node's text merely contains the label, since a
     * schedule row may combine the show's name with other text; all texts are then returned.
     */
    private fun waitFor(view: android.view.View, shown: String): List<String> {
        idleUntil(step = java.time.Duration.ofMillis(100)) { tree(view).any { shown in text(it) } }
        return tree(view).map { text(it) }
    }

    @Test
    fun theScheduleListsTheServersShowsOfTheSelectedDay() {
        val server = ObreZoServer(0).start()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val app = activity.findAppComponent()
            val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
            // The schedule's events and follows come from the service stand-in: its use cases are pointed there once the screen has its
            // component's, before its view asks for the load (which starts once the user context is confirmed).
            val api = standInApi(server)
            // A single UpcomingEventsForDateUseCase serves as both the dates use case and the
            // events-for-date use case, reads events through the server API, and takes the time
            // from the component's appClock.
            val events = UpcomingEventsForDateUseCase(
                UpcomingEventsRepositoryImpl(ShowsRemoteSource(api, Dispatchers.IO), LocalUpcomingShowsDataSource(), app.appClock()),
                app.downloadUserProvider.get() as BelleTixSync,
            )
            // Follows are read and written through the server API; the same object fills both
            // follow fields below.
            val follows = BelleTixSync(BelleTixRepository(FollowedItemsRepository(api, Dispatchers.IO), Dispatchers.IO),
                app.userContextManagerProvider.get() as UserContextManager)
            // Registered with false, so it reacts only to fragments added directly to the host;
            // the fields are set on the fragment's own view model.
            host.childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
                override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                    if (f is RenleRexNavigatorFragment) {
                        f.viewModel.getUpcomingEventDatesUseCase = events
                        f.viewModel.getUpcomingEventsForDateUseCase = events
                        f.viewModel.belleTixUseCases = follows
                        f.viewModel.followedStateUseCase = follows
                    }
                }
            }, false)
            signIn(app)
            // The schedule graph is opened directly, and the idle below lets the fragment and its
            // view be created.
            host.navController.navigate(R.id.renleRexGraph)
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = host.childFragmentManager.fragments.filterIsInstance<RenleRexNavigatorFragment>().single()
            val view = fragment.requireView()

            // The day selected at first lists Jazz Hour but not House Sessions, so the list is
            // filtered by day.
            val first = waitFor(view, "Jazz Hour")
            assertTrue(first.toString(), first.any { "Jazz Hour" in it })
            assertFalse(first.toString(), first.any { "House Sessions" in it })

            // Picking the day of the other show lists that show instead.
            val day = tree(view).first { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && nodes(node).any { text(it) == "Wed 2 Jan" } }
            // Invoking the day's OnClick action selects "Wed 2 Jan", whose list must then swap the
            // two shows.
            day.config[SemanticsActions.OnClick].action!!.invoke()
            val second = waitFor(view, "House Sessions")
            assertTrue(second.toString(), second.any { "House Sessions" in it })
            assertFalse(second.toString(), second.any { "Jazz Hour" in it })

            // A row's button follows its show at the service.
            tree(view).first { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && nodes(node).any { text(it) == "Follow" } }
                .config[SemanticsActions.OnClick].action!!.invoke()
            // The button's label turning to "Unfollow" shows the follow went through the server
            // and came back into the list.
            val followed = waitFor(view, "Unfollow")
            assertTrue(followed.toString(), followed.contains("Unfollow"))

            // Tapping a show of the schedule opens its page.
            tree(view).first { node -> node.config.getOrNull(SemanticsActions.OnClick) != null && "House Sessions" in text(node) }
                .config[SemanticsActions.OnClick].action!!.invoke()
            // Idling commits the navigation that the tap starts, so the current destination can be
            // read at once.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.radioShowDetailsFragment, host.navController.currentDestination?.id)
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop()
        }
    }
}
