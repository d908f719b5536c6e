package app.channels2

import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.fragment.NavHostFragment
import app.channel.follow.ChannelTab
import app.channel.follow.ChannelsMode
import app.channel.follow.InitialTabSelected
import app.channel.follow.ChannelFilter
import app.channel.follow.KeyedChannelFilter
import app.channel.follow.ListChannelCellItem
import app.channel.follow.NoFollowedChannels
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OnlineMode
import app.filters.Channel
import app.player.ProcessLifecycleObserver
import channellist.ChannelsError
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.auth.login.LoginFragment
import com.obrezo.app.ui.onboarding.tour.TourFragment
import com.obrezo.jr.R
import injection.findAppComponent
import navigation.ScreenNavigatorImpl
import playback.PlaybackManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.clickable
import testsupport.composedRoot
import testsupport.nodes
import testsupport.signIn
import testsupport.text
import testsupport.idleUntil
import testsupport.reportValidatedInternet
import testsupport.withStandInServer
import ui.navigation.Screen
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChannelsNavigatorFragment2Test {

    @Test
    fun theHomeScreenShowsTheChannelPagesAndATabLoadsItsPage() {
        // The nav host is not needed here, only the home fragment.
        val (_, fragment) = openHome()
        val view = fragment.requireView()
        // The fragment's view holds the Compose root as its first child; the lambda reads the tree
        // again on each call.
        val root = { ((view as ViewGroup).getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode }
        val texts = nodes(root()).map(::text)
        assertTrue(texts.containsAll(listOf("Followed Channels", "Popular Channels", "All Channels")))

        // Picks the clickable node whose subtree shows "Popular Channels" and invokes its action
        // directly.
        nodes(root()).first { it.config.getOrNull(SemanticsActions.OnClick) != null && nodes(it).any { n -> text(n) == "Popular Channels" } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        // The tap is expected to emit the popular tab's event and switch the shown filter to the
        // "popular" key.
        assertEquals(InitialTabSelected(ChannelTab.POPULAR), fragment.navigatorViewModel.tabEvents.value)
        assertEquals(KeyedChannelFilter("popular"), fragment.channelsViewModel.currentPlayback)
    }

    /** A member signed in before the start: the home screen's gate lets him in. */
    private fun openHome(): Pair<NavHostFragment, ChannelsNavigatorFragment2> {
        signIn(RuntimeEnvironment.getApplication().findAppComponent())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The cast fails if the gate sent the member to any screen other than the home fragment.
        return host to host.childFragmentManager.primaryNavigationFragment as ChannelsNavigatorFragment2
    }

    @Test
    fun aSignedOutStartShowsTheTourWhoseNewGuestFollowsNoChannelAndPlaysATappedOne() = withStandInServer {
        val app = RuntimeEnvironment.getApplication()
        // Validated unmetered internet is reported for the application and, once the activity
        // exists, again for the activity's context.
        reportValidatedInternet(true, NET_CAPABILITY_NOT_METERED)
        // Started with the package's launch intent, as a launcher would start it.
        val activity = Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        reportValidatedInternet(true, NET_CAPABILITY_NOT_METERED, context = activity)
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // The result of idleUntil is asserted, so the test fails here if the tour never becomes
        // the primary fragment.
        assertTrue(idleUntil { host.childFragmentManager.primaryNavigationFragment is TourFragment })

        // Creating an account from the tour is the new-guest path that leads to the home screen.
        activity.findViewById<Button>(R.id.createAccountButton).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is ChannelsNavigatorFragment2 }
        val fragment = host.childFragmentManager.primaryNavigationFragment as ChannelsNavigatorFragment2
        // the guest follows no channel: the home screen opens on the popular ones, and the followed page says so
        idleUntil { fragment.channelsViewModel.currentPlayback != null }
        assertEquals(KeyedChannelFilter("popular"), fragment.channelsViewModel.currentPlayback)
        // ChannelsMode selects the followed page, which for this guest is expected to become
        // NoFollowedChannels.
        fragment.channelsViewModel.onContentFilterSelected(ChannelsMode)
        idleUntil { fragment.channelsViewModel.savedState.value == NoFollowedChannels.INSTANCE }
        assertEquals(NoFollowedChannels.INSTANCE, fragment.channelsViewModel.savedState.value)

        // the app comes to the foreground (its channel cache fills from the service); the guest taps Deep House on the popular page
        val graph = activity.findAppComponent()
        (graph.coreConfigProvider.get() as ProcessLifecycleObserver).foreground.value = true
        // Switching back to the popular page makes it list the channels now filled from the
        // service; the poll every 100 ms waits for "Deep House" to become clickable.
        fragment.channelsViewModel.onContentFilterSelected(KeyedChannelFilter("popular"))
        idleUntil(step = Duration.ofMillis(100)) { clickable(composedRoot(fragment.requireView()), "Deep House") != null }
        clickable(composedRoot(fragment.requireView()), "Deep House")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The gateway's controller is cast to PlaybackManager so the test can wait, in 20 ms
        // steps, for a player state to appear.
        val manager = graph.transportGateway().transportController as PlaybackManager
        idleUntil(step = Duration.ofMillis(20)) { manager.playerState.value != null }
        // The collapsed player's label shows the tapped channel's name.
        assertEquals("Deep House", activity.findViewById<TextView>(R.id.collapsedPrimaryInfoLabel).text.toString())
    }

    @Test
    fun theHomeScreenShownAgainStaysSubscribedOnceToTheNowPlayingSetting() {
        val (host, fragment) = openHome()
        // This repository holds the subscribers to the now-playing setting.
        val notifier = fragment.channelsViewModel.onDisplayNowPlayingInfoUpdateUseCase.repository
        // Another screen and back: the home page's view is made again.
        assertTrue(ScreenNavigatorImpl(host.navController).tryNavigate(Screen.DEBUG_LOG.key))
        shadowOf(Looper.getMainLooper()).idle()
        host.navController.popBackStack()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(fragment.view != null)
        // Counting by identity shows the view model's listener is registered exactly once, so
        // making the view again did not add a second subscription.
        assertEquals(1, notifier.subscribers.count { it === fragment.channelsViewModel.nowPlayingListener })
    }

    @Test
    fun theGridFollowsTheMembersConnectivityMode() {
        val (_, fragment) = openHome()
        // The provider's value is cast to the mode manager so the test can set the member's mode.
        val modes = fragment.findAppComponent().libraryManagerProvider.get() as AppConnectivityModeManager
        // (the mode manager may recompute the mode meanwhile: set it until the grid holds it)
        idleUntil { modes.userConnectivityModeFlow.value = OnlineMode(true); fragment.channelsViewModel.connectivityMode.value == OnlineMode(true) }
        // After polling, the grid's connectivity mode holds the value set.
        assertEquals(OnlineMode(true), fragment.channelsViewModel.connectivityMode.value)
        // (the page recomposes for the new mode: its frame runs here, not in the next test's main thread)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
    }

    @Test
    fun aTapOnAChannelThatCannotPlayOpensItsPageAndAFailedTuneInIsTold() {
        val (host, fragment) = openHome()
        val channel = Channel(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)
        val events = mutableListOf<Any?>()
        // Every event the view model sends is collected, so the test can look for the tune-in
        // error and check the last one.
        fragment.channelsViewModel.events.observeForever { events.add(it) }

        // (Robolectric's connectivity reads offline: the start fails, and the page stays)
        fragment.channelsViewModel.onSelectChannel(ListChannelCellItem(channel, true, emptySet(), ChannelFilter.ALL))
        // With true as the second argument, the selection tries to tune in; the test waits for the
        // failure event.
        idleUntil { ChannelsError.UNABLE_TO_TUNE_IN in events }
        assertEquals(ChannelsError.UNABLE_TO_TUNE_IN, events.last())
        // The failed start leaves the app on the home destination.
        assertEquals(R.id.channelsNavigatorFragment, host.navController.currentDestination?.id)

        // With false as the second argument, the selection navigates at once to the channel's
        // detail page, carrying the channel id 7 as the "id" argument.
        fragment.channelsViewModel.onSelectChannel(ListChannelCellItem(channel, false, emptySet(), ChannelFilter.ALL))
        assertEquals(R.id.channelDetailFragment, host.navController.currentDestination?.id)
        assertEquals(7L, host.navController.currentBackStackEntry!!.arguments!!.getLong("id"))
    }

    @Test
    fun aMemberWhoLogsInFromTheTourGetsTheHomeScreensToolbarAndWithPremiumItsDrawer() = withStandInServer { server ->
        server.setPremium(1, true)
        reportValidatedInternet()
        // visible() attaches and shows the activity's window, as for an activity on screen.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // the signed-out start shows the tour
        idleUntil { activity.findViewById<Button>(R.id.logInButton) != null }
        activity.findViewById<Button>(R.id.logInButton).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is LoginFragment }
        val login = host.childFragmentManager.primaryNavigationFragment as LoginFragment
        // The fields are filled and the log-in button is clicked, as a member would do.
        login.binding.emailField.setText("listener@obrezo.example")
        login.binding.passwordField.setText("obrezo-demo")
        login.binding.loginButton.performClick()

        // The home screen replaces the tour's settings (no toolbar, drawer locked) and the log-in's title.
        idleUntil { host.childFragmentManager.primaryNavigationFragment is ChannelsNavigatorFragment2 && activity.supportActionBar!!.isShowing }
        // The action bar is shown, and the activity title is the channels screen's string.
        assertTrue(activity.supportActionBar!!.isShowing)
        assertEquals(activity.getString(R.string.nav_channels), activity.title.toString())
        // The member's premium reaches the user context after the log-in: the drawer's button then opens it.
        val drawer = activity.drawerNavigation!!.drawerLayout!!
        // The drawer is polled until its start edge is unlocked, which the comment above ties to
        // premium reaching the user context.
        idleUntil { drawer.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED }
        val toolbar = activity.findViewById<ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        // (a frame's draw moves the drawer on as it slides open: here the test draws no frames)
        idleUntil(step = Duration.ofMillis(50)) { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        // The drawer at the start edge ends fully open.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
    }
}
