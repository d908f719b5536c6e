/*
 * Checks that PlaybackInfoCache answers its synchronous queries from the latest values of a
 * producer's three state flows. The producer is a stub whose flows the test sets directly. An
 * Unconfined scope lets the cache take in each new value before the next assertion reads it.
 */
package playbackinfo

import app.artwork.PlayerPosition
import app.artwork.PlaybackState
import app.channel.state.ScheduledRadioTrack
import app.channel.state.Track
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import playback.PlaybackInfoProducer
import playback.TrackPlayerStatus
import playback.UpdatedState
import playback.ZeroRange

class PlaybackInfoCacheTest {
    private val producer = object : PlaybackInfoProducer {
        override val playbackState = MutableStateFlow(PlaybackState.PREPARING)
        override val playerState = MutableStateFlow<Track?>(null)
        override val playerEvents = MutableStateFlow<PlayerPosition?>(null)
    }

    @Test
    fun readsFlagsTimingAndScheduledTracksFromTheProducer() {
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val cache = PlaybackInfoCache(producer, scope)
        // PREPARING maps to a status of (true, true), and the next step shows IDLE mapping to
        // (false, false).
        assertEquals(TrackPlayerStatus(true, true), cache.getPlayState())
        producer.playbackState.value = PlaybackState.IDLE
        assertEquals(TrackPlayerStatus(false, false), cache.getPlayState())
        // With no player position yet the timing is ZeroRange.ZERO, and a position of 1.5 s in 60
        // s becomes UpdatedState(1500, 60000) in milliseconds.
        assertEquals(ZeroRange.ZERO, cache.getPlaybackTiming())
        producer.playerEvents.value = PlayerPosition(Duration(1500), Duration(60000))
        assertEquals(UpdatedState(1500, 60000), cache.getPlaybackTiming())
        assertFalse(cache.isBuffering())
        producer.playerState.value = ScheduledRadioTrack(1, null, null, null, null, null, null, null, null, DateTime(0), 2)
        // The cache reports buffering once the player state holds a ScheduledRadioTrack; with a
        // null track it reported false.
        assertTrue(cache.isBuffering())
        // Cancelling the scope stops the cache's collectors.
        scope.cancel()
    }
}
