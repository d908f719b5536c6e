package com.obrezo.app.ui.player

import android.app.Notification
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.filters.Channel
import app.player2.CastEvent
import app.player.session.ModernTrackPlayer
import com.obrezo.app.TrackPlayerService
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import playback.SkipState
import app.skip.SliderState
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
import org.robolectric.Shadows.shadowOf
import playback.PlaybackManager
import server.ObreZoServer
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

    /** The player's queue; its head is the track that plays. */
    private val queue get() = (activity.findAppComponent().playbackQueueProvider.get() as ModernTrackPlayer).playerHandle.player

    /**
     * Until [done], the main looper runs with the player's clock (for up to a minute, as a loaded machine may need). The
     * clock stands while the queue is down to the track that plays, until the channel's next routine has come: the
     * stand-in's tracks last a second, far less than a routine's fetch may take on a loaded machine.
     */
    private fun runUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(if (queue.windowCount() == 1) 0L else 20L))
        }
    }

    private fun playing() = manager.playerState.value?.let { "${it.artist} - ${it.title}" }

    /** A signed-in member with validated internet plays the channel, as its page's play does. */
    @Before
    fun playTheChannel() {
        server = startStandInServer()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        reportValidatedInternet(true, NET_CAPABILITY_NOT_METERED, context = activity)
        val graph = activity.findAppComponent()
        signIn(graph)
        shadowOf(Looper.getMainLooper()).idle()

        CoroutineScope(Dispatchers.IO).launch { graph.transportGateway().resolveTransport(channel) }
        manager = graph.transportGateway().transportController as PlaybackManager
        val secondary = activity.findViewById<TextView>(R.id.collapsedSecondaryInfoLabel)
        runUntil { playing() != null && secondary.text.toString() == playing() }
    }

    @After
    fun stopTheServer() {
        server?.stop()
    }

    @Test
    fun thePlayedChannelsTracksComeFromTheServiceAndTheCollapsedBarShowsTheTrackThatPlays() {
        assertTrue(manager.playerState.value!!.id in listOf(1L, 2L))
        assertEquals(playing(), activity.findViewById<TextView>(R.id.collapsedSecondaryInfoLabel).text.toString())
        assertEquals("Smooth Jazz", activity.findViewById<TextView>(R.id.collapsedPrimaryInfoLabel).text.toString())
        // the play started the player service, whose playback notification shows the track
        val start = shadowOf(activity.application).nextStartedService
        assertEquals(TrackPlayerService::class.java.name, start.component!!.className)
        val service = Robolectric.buildService(TrackPlayerService::class.java, start).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(manager.playerState.value!!.title, notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun theCollapsedBarsButtonStopsThePlayingChannel() {
        val button = activity.findViewById<View>(R.id.collapsedPlayPauseButtonImageButton)
        assertTrue(button.isSelected)

        button.performClick()
        runUntil { !button.isSelected }

        assertEquals(app.artwork.PlaybackState.IDLE, manager.playbackState.value)
        assertFalse(button.isSelected)
    }

    @Test
    fun theExpandedPlayersFollowButtonFollowsThePlayingChannel() {
        val player = activity.supportFragmentManager.findFragmentByTag("MainActivity.PlayerHostFragment")!!
        val viewModel = (player.childFragmentManager.findFragmentById(R.id.expandedPlayerContainer) as ExpandedPlayerFragment).playerViewModel
        runUntil { viewModel.trackAvailableLiveData.value?.enabled == true }

        activity.findViewById<View>(R.id.followButton).performClick()
        runUntil { viewModel.followResult.value != null }

        assertEquals(CastEvent.CHANNEL_FOLLOWED, viewModel.followResult.value)
        assertEquals(true, (activity.findAppComponent().contentStoreProvider.get() as FollowedChannelsManager).isFollowed(channel))
    }

    @Test
    fun theExpandedPlayersSkipMovesToTheNextTrackWithinTheAllowanceAndIsRefusedPastIt() {
        val player = activity.supportFragmentManager.findFragmentByTag("MainActivity.PlayerHostFragment")!!
        val viewModel = (player.childFragmentManager.findFragmentById(R.id.expandedPlayerContainer) as ExpandedPlayerFragment).playerViewModel
        val allowance = viewModel.trackSkipperHolder.trackSkippingManager.state as MutableStateFlow<SkipState?>
        // the stand-in's ruleset allows six skips; the channel plays on past its routine's two tracks, so a next one is
        // queued; the head of the queue has just started, so with the player's clock standing while the skip runs, no
        // track can end meanwhile and only the skip can change the track
        runUntil {
            allowance.value == SkipState(6, 6) && viewModel.trackSkipState.value == SliderState.SkipAllowed &&
                queue.windowCount() > 1 && queue.player.currentMediaItemIndex == 0 && queue.player.currentPosition < 500
        }
        assertEquals(SliderState.SkipAllowed, viewModel.trackSkipState.value)
        fun skip(): Long {
            val skipped = manager.playerState.value!!.id
            val job = viewModel.viewModelScope.launch { viewModel.skip() }
            idleUntil { job.isCompleted }
            return skipped
        }

        val skipped = skip()
        // the service took the skip and answered the skips left; the next track plays
        assertEquals(SkipState(6, 5), allowance.value)
        assertTrue(manager.playerState.value!!.id != skipped)

        // with no skips left the slider is disabled and a skip is refused: nothing is posted, the track plays on
        allowance.value = SkipState(6, 0)
        assertEquals(skip(), manager.playerState.value!!.id)
        assertEquals(SkipState(6, 0), allowance.value)
        assertEquals(SliderState.SkipBlocked, viewModel.trackSkipState.value)
    }
}
