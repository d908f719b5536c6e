/*
 * Drives the offline content screen's channel and playlist context menus inside MainActivity
 * against a local server. A member is signed in, with data preferences stored and the rating
 * prompt already answered. openMenu forces the connectivity mode to OnlineMode(true), navigates to
 * the offline content screen and asks its view model for the menu, retrying until a
 * FunctionObserver fragment appears. row finds a clickable, enabled Compose node by its text.
 * Tests invoke that node's click action directly, then wait with runUntil, which steps the main
 * looper's clock, until navigation or state settles.
 */
package dialogs

import android.content.Intent
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import app.channel.dao.ChannelEntity
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OnlineMode
import app.feedback.FeedbackResponse
import app.offline3.OfflineChannel
import app.offline3.OfflineItem
import app.offline3.OfflineModeContentViewModel
import app.offline3.OfflinePlaylist
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.offlineMode.content.OfflineModeContentFragment
import com.obrezo.jr.R
import injection.findAppComponent
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ObreZoServer
import session.PlaylistsSyncManager
import testsupport.composedRoot
import testsupport.nodes
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.startStandInServer
import testsupport.storeDataPreferences
import testsupport.text

/** The offline content's context menus (channel and playlist) and their play, follow and share rows. */
@RunWith(RobolectricTestRunner::class)
class ContentContextMenuTest {

    /**
     * A fresh MainActivity and app graph come with each test instance, since JUnit makes one
     * instance per test method.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val graph = activity.findAppComponent()
    private lateinit var server: ObreZoServer
    /**
     * A getter, so every use looks the host up again instead of holding on to one fragment.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    @After
    fun stopTheServer() {
        if (::server.isInitialized) server.stop()
    }

    /** Until [done], the main looper runs with the clock (for up to a minute, as a loaded machine may need). */
    private fun runUntil(done: () -> Boolean) {
        // The deadline is wall-clock time. Each pass sleeps 10 ms of real time and advances the
        // looper's clock by 20 ms, so a minute allows at most about 6000 passes. On timeout the
        // loop returns silently, and the caller's assertion or !! is what fails.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    @Before
    fun aSignedInMemberOnline() {
        server = startStandInServer()
        // who set his data preferences before (no privacy notice comes over the screens)
        assertEquals(200, storeDataPreferences(server, 42))
        reportValidatedInternet(true, NET_CAPABILITY_NOT_METERED, context = activity)
        signIn(graph)
        // who answered the rating prompt before: a tune-in or a follow raises none over the screens
        runBlocking(Dispatchers.IO) { graph.wakeLockProvider.get().promptManager!!.store.setFeedbackPromptResponse(FeedbackResponse.LOVE_IT) }
    }

    /** [item]'s menu, opened from the offline content while the member's mode offers offline listening. */
    private fun openMenu(item: OfflineItem): FunctionObserver {
        // the mode manager may recompute the mode after the user context change: set it until it holds
        val modes = graph.libraryManagerProvider.get() as AppConnectivityModeManager
        // Each pass writes the mode, idles the looper and checks that the value survived, so any
        // recompute that overwrote it is itself overwritten until the value holds.
        runUntil { modes.userConnectivityModeFlow.value = OnlineMode(true); shadowOf(Looper.getMainLooper()).idle(); modes.userConnectivityModeFlow.value == OnlineMode(true) }
        // singleOrNull gives null both when no menu is showing and when more than one is.
        fun menu() = host.childFragmentManager.fragments.filterIsInstance<FunctionObserver>().singleOrNull()
        runUntil {
            // Navigates only from elsewhere, so retries do not stack copies of the content screen
            // on the back stack.
            if (host.navController.currentDestination?.id != R.id.offlineModeContentFragment) host.navController.navigate(R.id.action_global_offlineModeContentFragment)
            shadowOf(Looper.getMainLooper()).idle()
            host.childFragmentManager.fragments.filterIsInstance<OfflineModeContentFragment>().singleOrNull()
                ?.let { ViewModelProvider(it)[OfflineModeContentViewModel::class.java].openContextMenu(item) }
            shadowOf(Looper.getMainLooper()).idle()
            menu() != null
        }
        // runUntil can end on its deadline, so this !! is what fails when no menu ever appeared.
        return menu()!!
    }

    /** The menu's enabled row that reads [label], once it shows. */
    private fun row(menu: FunctionObserver, label: String): SemanticsNode {
        // Matches nodes that have a click action, no Disabled property and exactly the label's
        // text, taking the first in the order nodes returns them.
        fun find() = nodes(composedRoot(menu.requireView())).firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            it.config.getOrNull(SemanticsProperties.Disabled) == null && text(it) == label }
        runUntil { find() != null }
        return find()!!
    }

    @Test
    fun aChannelsPlayRowPlaysTheChannelAndOpensItsPage() {
        // Puts channel 1 into the local channel store, with only its id, name and slug filled, so
        // the menu has an entity to act on.
        runBlocking(Dispatchers.IO) { graph.channelRepositoryProvider.get().replaceChannels(listOf(
            ChannelEntity(1, "Smooth Jazz", "smoothjazz", null, null, null, null, null, null, null, null))) }
        val channel = runBlocking(Dispatchers.IO) { graph.channelRepositoryProvider.get().getChannelById(1) }!!
        val menu = openMenu(OfflineChannel(channel, true, linkedSetOf<Any>()))

        // The Compose click action is invoked directly, without a touch event, and its Boolean
        // result is ignored.
        row(menu, "Play").config[SemanticsActions.OnClick].action!!.invoke()
        runUntil { host.navController.currentDestination?.id == R.id.channelDetailFragment }

        // the tune-in started the channel (the player holds it) and opened its page
        assertEquals(R.id.channelDetailFragment, host.navController.currentDestination?.id)
        // isCached on the player content use case is the check that the tune-in reached the
        // player.
        assertTrue(graph.playerContentUseCase().isCached(channel))
    }

    @Test
    fun aPlaylistsShareRowOffersItsLinkAndItsFollowRowFollowsItAndClosesTheMenu() {
        val playlist = runBlocking(Dispatchers.IO) { graph.playlistRepositoryProvider.get().getPlaylistDetailById(1).getOrNull() }!!
        val menu = openMenu(OfflinePlaylist(playlist, true, linkedSetOf<Any>()))

        row(menu, "Share").config[SemanticsActions.OnClick].action!!.invoke()
        // Share starts a chooser activity, and the shared text sits in the wrapped intent's
        // EXTRA_TEXT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra without a class argument is deprecated on newer API levels, hence the
        // suppression.
        @Suppress("DEPRECATION")
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains(playlist.slug))

        row(menu, "Follow").config[SemanticsActions.OnClick].action!!.invoke()
        val followed = graph.followRepositoryProvider.get() as PlaylistsSyncManager
        // Leaving the playlist menu's destination is how the follow's completion shows up here.
        runUntil { host.navController.currentDestination?.id != R.id.playlistCellContextMenu }

        // isFollowed is read from the PlaylistsSyncManager that the graph gives out as its follow
        // repository.
        assertEquals(true, followed.isFollowed(playlist))
        assertEquals(R.id.offlineModeContentFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun aFollowThatTheServiceRefusesLeavesTheChannelUnfollowedAndTheMenuOpen() {
        // channel 8 is unknown to the service, which refuses it among the member's followed channels
        runBlocking(Dispatchers.IO) { graph.channelRepositoryProvider.get().replaceChannels(listOf(
            ChannelEntity(8, "Late Blues", "lateblues", null, null, null, null, null, null, null, null))) }
        val channel = runBlocking(Dispatchers.IO) { graph.channelRepositoryProvider.get().getChannelById(8) }!!
        val menu = openMenu(OfflineChannel(channel, true, linkedSetOf<Any>()))

        row(menu, "Follow").config[SemanticsActions.OnClick].action!!.invoke()
        // busy false marks the refused follow as finished. A null state compares unequal to false,
        // so the loop keeps waiting while there is no state yet.
        runUntil { menu.viewModel.followedState.value?.busy == false }

        // The whole followed state is compared, not just one flag.
        assertEquals(app.access.FollowedState(false, true, false), menu.viewModel.followedState.value)
        assertEquals(R.id.channelCellContextMenu, host.navController.currentDestination?.id)
    }
}
