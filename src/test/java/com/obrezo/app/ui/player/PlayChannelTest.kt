/*
 * Robolectric tests of playing a channel from start to end. The @Before step starts a test server
 * and signs in, then builds MainActivity with validated, unmetered internet. It resolves channel 1
 * through the transport gateway and waits until the playback manager reports a track that the
 * collapsed bar also shows. Each test starts from that playing state and works through real views,
 * the TrackPlayerService built from the recorded start intent, its media session, the skip manager
 * or Compose semantics. They poll with runUntil or idleUntil because playback, server replies and
 * flows settle on later turns of the looper clock. The @After step stops the server, so each test
 * gets a fresh one.
 */
package com.obrezo.app.ui.player

import android.app.Notification
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.navigation.fragment.NavHostFragment
import app.access.PlayState
import app.artwork.RadioByIdContent
import app.artwork.ResolvedRadioContent
import app.navigation3.ChannelDetailNavigation
import app.player4.Data
import app.player4.PlayerViewModel
import app.player.session.ModernTrackPlayer
import com.obrezo.app.ui.contentDetail.offlineSync.ContentOfflineSyncDialogFragment
import app.channel.dao.ChannelEntity
import app.filters.Channel
import app.player2.CastEvent
import app.tiles.ShowDetailView
import androidx.recyclerview.widget.RecyclerView
import com.obrezo.app.views.ArtworkStackView
import com.obrezo.app.TrackPlayerService
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import member.FollowedChannelsManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import playback.ExternalMediaControlStateManager
import playback.ExternalMediaMode
import playback.PlaybackManager
import playback.TrackSkippingManager
import server.ObreZoServer
import testsupport.composedRoot
import testsupport.nodes
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.idleUntil
import testsupport.startStandInServer

@RunWith(RobolectricTestRunner::class)
class PlayChannelTest {

    private var server: ObreZoServer? = null
    private lateinit var activity: MainActivity
    private lateinit var manager: PlaybackManager
    // the stand-in's channel 1 plays its tracks 1 and 2 (each lasts about a second)
    private val channel = Channel(1, "smoothjazz", "Smooth Jazz", emptyMap(), null, null, null, null, null, null, null)

    /** Until [done], the main looper runs with the player's clock (for up to a minute, as a loaded machine may need). */
    private fun runUntil(done: () -> Boolean) = idleUntil(step = Duration.ofMillis(20), done = done)

    /**
     * Builds the same "artist - title" text that the collapsed bar's secondary label shows, or
     * null while there is no track state; for example, artist "A" and title "T" give "A - T".
     */
    private fun playing() = manager.playerState.value?.let { "${it.artist} - ${it.title}" }

    /** The player holds the next track (the stand-in's tracks last a second: the queue may have run dry, waiting for more). */
    private fun nextTrackQueued() = (activity.findAppComponent().playbackQueueProvider.get() as ModernTrackPlayer).playerHandle.player
        .let { it.windowCount() >= 2 && it.player.playbackState != Player.STATE_ENDED }

    /** Tells whether [flow] held a value that is [wanted] since the call (a later value may change it again, so the changes are watched). */
    private fun <T> seen(flow: Flow<T>, wanted: (T) -> Boolean): () -> Boolean {
        // Shared by the collector and the returned lambda; once a matching value arrives it stays
        // true, even if later values stop matching.
        var seen = false
        // With Unconfined, collect starts at once on the caller's thread, so the flow's current
        // value is already checked before seen returns.
        CoroutineScope(Dispatchers.Unconfined).launch { flow.collect { if (wanted(it)) seen = true } }
        return { seen }
    }

    /** A signed-in member with validated internet plays the channel, as its page's play does. */
    @Before
    fun playTheChannel() {
        server = startStandInServer()
        // Signs in through the application's component before the activity is built, so
        // MainActivity is created for a signed-in member.
        signIn(RuntimeEnvironment.getApplication().findAppComponent())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        reportValidatedInternet(true, NET_CAPABILITY_NOT_METERED, context = activity)
        val graph = activity.findAppComponent()
        // Runs the start-up work that setup posted before the channel is resolved.
        shadowOf(Looper.getMainLooper()).idle()

        // The test does not wait for this coroutine; the loop below waits for its effect instead.
        CoroutineScope(Dispatchers.IO).launch { graph.transportGateway().resolveTransport(channel) }
        manager = graph.transportGateway().transportController as PlaybackManager
        val secondary = activity.findViewById<TextView>(R.id.collapsedSecondaryInfoLabel)
        // Both sides are read again on each step, because the track changes about every second and
        // the label may lag behind the state.
        runUntil { playing() != null && secondary.text.toString() == playing() }
    }

    @After
    fun stopTheServer() {
        server?.stop()
    }

    @Test
    fun thePlayedChannelsTracksComeFromTheServiceAndTheCollapsedBarShowsTheTrackThatPlays() {
        // Channel 1 plays tracks 1 and 2 in turn, so either one may be current.
        assertTrue(manager.playerState.value!!.id in listOf(1L, 2L))
        assertEquals(playing(), activity.findViewById<TextView>(R.id.collapsedSecondaryInfoLabel).text.toString())
        assertEquals("Smooth Jazz", activity.findViewById<TextView>(R.id.collapsedPrimaryInfoLabel).text.toString())
        // the play started the player service, whose playback notification shows the track
        val start = shadowOf(activity.application).nextStartedService
        assertEquals(TrackPlayerService::class.java.name, start.component!!.className)
        // Builds the service from that intent and runs onStartCommand with flags 0 and start id 1,
        // as the system would.
        val service = Robolectric.buildService(TrackPlayerService::class.java, start).create().startCommand(0, 1).get()
        // (its title follows the track that plays, which changes each second)
        assertTrue(runUntil { shadowOf(service).lastForegroundNotification?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString() ==
            manager.playerState.value!!.title })
    }

    @Test
    fun theCollapsedBarsButtonStopsThePlayingChannel() {
        val button = activity.findViewById<View>(R.id.collapsedPlayPauseButtonImageButton)
        // Selected means playing, which the @Before step has already reached.
        assertTrue(button.isSelected)

        button.performClick()
        runUntil { !button.isSelected }

        // The click leaves the manager IDLE rather than in any other state.
        assertEquals(app.artwork.PlaybackState.IDLE, manager.playbackState.value)
        assertFalse(button.isSelected)
    }

    @Test
    fun theExpandedPlayersFollowButtonFollowsThePlayingChannel() {
        val player = activity.supportFragmentManager.findFragmentByTag("MainActivity.PlayerHostFragment")!!
        val viewModel = (player.childFragmentManager.findFragmentById(R.id.expandedPlayerContainer) as ExpandedPlayerFragment).playerViewModel
        // Waits for trackAvailableLiveData to report enabled before tapping follow.
        runUntil { viewModel.trackAvailableLiveData.value?.enabled == true }

        activity.findViewById<View>(R.id.followButton).performClick()
        runUntil { viewModel.followResult.value != null }

        assertEquals(CastEvent.CHANNEL_FOLLOWED, viewModel.followResult.value)
        // The follow must also be stored in the followed-channels store, not only reported through
        // followResult.
        assertEquals(true, (activity.findAppComponent().contentStoreProvider.get() as FollowedChannelsManager).isFollowed(channel))
    }

    @Test
    fun inTheStandardSettingTheSessionAndNotificationOfferNextWhileTheChannelPlays() {
        val start = shadowOf(activity.application).nextStartedService
        val service = Robolectric.buildService(TrackPlayerService::class.java, start).create().startCommand(0, 1).get()
        // The session exists once create and startCommand have run.
        val session = service.mediaSessionDelegate.mediaSession!!
        // Falls back to 0 while the session has no playback state, so every bit test below reads
        // as not offered.
        fun actions() = session.controller.playbackState?.actions ?: 0L
        // track skipping (the standard setting) adds next while pause is offered; previous does nothing there
        assertTrue(runUntil { actions() and PlaybackStateCompat.ACTION_SKIP_TO_NEXT != 0L })
        assertEquals(0L, actions() and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
        assertTrue(runUntil { shadowOf(service).lastForegroundNotification?.actions?.any { it.title == "Next" } == true })
    }

    @Test
    fun inTheStandardSettingNextSkipsToTheNextTrackOfTheChannel() {
        val start = shadowOf(activity.application).nextStartedService
        // Kept as the ServiceController rather than calling get(), so a later intent can be
        // delivered to the same service through withIntent.
        val service = Robolectric.buildService(TrackPlayerService::class.java, start).create().startCommand(0, 1)
        val graph = activity.findAppComponent()
        val skipping = graph.playbackDownloadsProvider.get() as TrackSkippingManager
        // the standard setting, track skipping, once the member's skip allowance (six skips) is known (a skip before it is refused)
        runUntil { (graph.mediaPlaybackProvider.get() as ExternalMediaControlStateManager).state.value == ExternalMediaMode.STANDARD &&
            skipping.state.value?.skipCount == 6 && nextTrackQueued() }
        // The track that is current before the skip; movedOn compares against it.
        val skipped = manager.playerState.value!!.id
        // (the allowance's poll may later set it from the ruleset again, and the channel's two tracks take turns)
        val skipTaken = seen(skipping.state) { it?.skipCount == 5 }
        val movedOn = seen(manager.playerState) { it != null && it.id != skipped }

        // next, as the widget's next button sends it to the player service, which runs the media session's command
        service.withIntent(android.content.Intent("TrackPlayerService.ACTION_WIDGET_CONTROL.NEXT")).startCommand(0, 2)
        assertTrue(idleUntil { skipTaken() && movedOn() })
        assertTrue(manager.playerState.value!!.id in listOf(1L, 2L))
        // The skip keeps the same channel: the resolved content is still channel 1.
        assertEquals(channel.id, (manager.playerContentManager.content.value as ResolvedRadioContent).channel.id)
    }

    @Test
    fun theExpandedPlayersSkipButtonBesideTheTrackSkipsTheTrackThatPlays() {
        val skipping = activity.findAppComponent().playbackDownloadsProvider.get() as TrackSkippingManager
        val button = activity.findViewById<View>(R.id.skipTrackButton)
        // the member's skip allowance (six skips) shows the button, enabled
        runUntil { skipping.state.value?.skipCount == 6 && button.visibility == View.VISIBLE && button.isEnabled && nextTrackQueued() }
        val skipped = manager.playerState.value!!.id
        val movedOn = seen(manager.playerState) { it != null && it.id != skipped }

        button.performClick()
        // One skip takes the count from 6 to 5 and changes the current track.
        assertTrue(idleUntil { skipping.state.value?.skipCount == 5 && movedOn() })
    }

    @Test
    fun theOfflineSyncDialogsButtonPausesThePlayingChannel() {
        // the channel's page (of the stored channel), whose offline action opens the dialog for its channel
        runBlocking(Dispatchers.IO) {
            // runBlocking on IO waits until the channel is stored before the page is opened, so
            // the page finds it.
            activity.findAppComponent().channelRepositoryProvider.get().replaceChannels(listOf(
                ChannelEntity(channel.id, channel.name, channel.key, null, null, null, null, null, null, null, null)))
        }
        val host = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // Opens the channel page with the channel's id under the "id" argument.
        host.navController.navigate(R.id.action_global_channelDetail, android.os.Bundle().apply { putLong("id", channel.id) })
        shadowOf(Looper.getMainLooper()).idle()
        // Handing the page RadioByIdContent for the channel opens its offline sync dialog.
        ChannelDetailNavigation(host.navController).onResult(RadioByIdContent(channel.id))
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails the test if there is no such dialog or more than one.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<ContentOfflineSyncDialogFragment>().single()
        // Gets the PlayerViewModel scoped to the dialog, which is the one its button uses.
        val viewModel = ViewModelProvider(dialog)[PlayerViewModel::class.java]
        runUntil { (viewModel.state.value as? Data)?.playState == PlayState.PLAYING }

        val pause = activity.getString(R.string.pause)
        // Finds the first clickable node that has a pause content description somewhere in its
        // subtree, then runs its OnClick action as a tap would.
        nodes(composedRoot(dialog.requireView())).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                nodes(node).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(pause) == true }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        // Pausing from the dialog brings the manager to IDLE.
        runUntil { manager.playbackState.value == app.artwork.PlaybackState.IDLE }

        assertEquals(app.artwork.PlaybackState.IDLE, manager.playbackState.value)
    }

    @Test
    fun aChannelMissingFromTheLineupDoesNotKeepThePlayerFromTheChannelPlayedNext() {
        val contents = manager.playerContentManager
        // Null while the content is not a resolved radio.
        fun channelId() = (contents.content.value as? ResolvedRadioContent)?.channel?.id
        // a stored channel that the lineup no longer has falls back to the first popular one (none is stored here)
        contents.playbackContentSource.resolvedContent.value = RadioByIdContent(99)
        // With no popular channel stored, the fallback finds nothing, so the content becomes null.
        runUntil { contents.content.value == null }

        val bebop = Channel(2, "bebop", "Bebop", emptyMap(), null, null, null, null, null, null, null)
        // Plays channel 2 through the gateway, as the page's play does.
        CoroutineScope(Dispatchers.IO).launch { activity.findAppComponent().transportGateway().resolveTransport(bebop) }
        runUntil { channelId() == 2L }

        assertEquals(2L, channelId())
    }

    @Test
    fun theExpandedPlayersArtworkShowsTheHistoryTilesTheNowPlayingOneLiveWhileItPlays() {
        val stack = activity.findViewById<ArtworkStackView>(R.id.artworkFrameLayout)
        val pages = stack.pager.getChildAt(0) as RecyclerView
        // indexOfFirst returns -1 when nothing is now playing, and takeIf turns that into null. A
        // tile is found only when its view holder is laid out and is a ShowDetailView.
        fun nowPlayingTile() = stack.adapter.data.indexOfFirst { it.isNowPlaying }.takeIf { it >= 0 }
            ?.let { pages.findViewHolderForAdapterPosition(it)?.itemView as? ShowDetailView }
        runUntil { nowPlayingTile()?.live?.visibility == View.VISIBLE }

        assertEquals(View.VISIBLE, nowPlayingTile()!!.live.visibility)
        // The now-playing tile shows live and hides its overlay.
        assertEquals(View.GONE, nowPlayingTile()!!.overlay.visibility)
    }
}
