/*
 * Tests BasePlayerViewModel against a fake PlaybackInfoProducer whose three state flows the test
 * sets directly. The flows feed a PlaybackInfoCache on an unconfined scope, and the view model
 * observes that cache. The connectivity and content use cases come from the application's
 * dependency graph. Each write is followed by idling the main looper before the view model's
 * status or history is read.
 */
package app.player2

import app.artwork.PlayerPosition
import app.artwork.PlaybackState as PlayerState
import app.channel.state.Track
import app.channels.CacheAvailabilityChecker
import com.obrezo.app.ObreZoApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.joda.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import playback.PlaybackInfoProducer
import playbackinfo.PlaybackInfoCache

@RunWith(RobolectricTestRunner::class)
class BasePlayerViewModelTest {
    private val producer = object : PlaybackInfoProducer {
        override val playbackState = MutableStateFlow(PlayerState.IDLE)
        override val playerState = MutableStateFlow<Track?>(null)
        override val playerEvents = MutableStateFlow<PlayerPosition?>(null)
    }
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val cache = PlaybackInfoCache(producer, scope)
    /**
     * observePlayerInfo is called last, after every input it reads has been assigned.
     */
    private val viewModel = object : BasePlayerViewModel() {}.apply {
        trackPlayerInfoStream = cache
        // the graph's connectivity mode (no internet here) and player content feed the view model too
        val graph = (RuntimeEnvironment.getApplication() as ObreZoApplication).appComponent
        sessionManager = graph.connectivityModeUseCase()
        playerContentUseCase = CacheAvailabilityChecker(graph.playerManager())
        observePlayerInfo()
    }

    /**
     * Cancelling the scope stops the cache's collection after each test.
     */
    @After
    fun tearDown() = scope.cancel()

    @Test
    fun statusFollowsThePlayerAndInactiveWithoutInternetWhenIdle() {
        producer.playbackState.value = PlayerState.PREPARING
        ShadowLooper.idleMainLooper()
        assertEquals(PlaybackState.BUFFERING, viewModel.status.value)
        producer.playbackState.value = PlayerState.PLAYING
        ShadowLooper.idleMainLooper()
        assertEquals(PlaybackState.PLAYING, viewModel.status.value)
        producer.playbackState.value = PlayerState.IDLE
        ShadowLooper.idleMainLooper()
        // With no internet in the test, an idle player shows as INACTIVE rather than a plain idle
        // state.
        assertEquals(PlaybackState.INACTIVE, viewModel.status.value)
    }

    @Test
    fun elapsedTimePrintsHoursOnlyWhenNonZeroAndZeroRangeClearsIt() {
        producer.playerEvents.value = PlayerPosition(Duration(243_000), Duration(3_907_000))
        ShadowLooper.idleMainLooper()
        // 243 000 ms is 4 min 3 s and prints as 04:03 with no hour part. 3 907 000 ms is 1 h 5 min
        // 7 s and prints as 1:05:07.
        assertEquals(ElapsedTimeInfo(243_000, "04:03", 3_907_000, "1:05:07"), viewModel.history.value)
        producer.playerEvents.value = null
        ShadowLooper.idleMainLooper()
        // A null position clears the history.
        assertEquals(null, viewModel.history.value)
    }
}
