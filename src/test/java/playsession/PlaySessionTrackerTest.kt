package playsession

import analytics.CleverTapLogger
import app.artwork.PlaybackState
import app.artwork.ResolvedPlaylistContent
import app.filters.ChannelFiltersManager
import app.playlists.Playlist
import app.scope.AppCoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTimeUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import playback.PlaybackManager
import playback.PlayerContentManager
import sun.misc.Unsafe

@RunWith(RobolectricTestRunner::class)
class PlaySessionTrackerTest {

    @After
    fun tearDown() = DateTimeUtils.setCurrentMillisSystem()

    // The tracker reads only the player's content and state flows; the player's other parts are left unbuilt.
    private fun <T> blank(type: Class<T>): T {
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return type.cast((field.get(null) as Unsafe).allocateInstance(type))
    }

    private fun setField(target: Any, name: String, value: Any) =
        target.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(target, value)

    private fun tracker(): PlaySessionTracker {
        val contentManager = blank(PlayerContentManager::class.java)
        setField(contentManager, "content", MutableStateFlow(null))
        val playbackManager = blank(PlaybackManager::class.java)
        setField(playbackManager, "playerContentManager", contentManager)
        setField(playbackManager, "playbackState", MutableStateFlow(PlaybackState.IDLE))
        return PlaySessionTracker(
            CleverTapLogger(RuntimeEnvironment.getApplication()),
            playbackManager,
            blank(ChannelFiltersManager::class.java),
            AppCoroutineScope(),
        )
    }

    private fun playEvents() = ShadowLog.getLogsForTag("ClevertapPushAnalytics").filter { it.msg.contains("\"Play\"") }

    @Test
    fun sessionsUnderThreeSecondsAreDroppedAndLongerOnesReportRoundedUpMinutes() = runBlocking {
        val tracker = tracker()
        val content = ResolvedPlaylistContent(
            Playlist(7, "Evening Mix", "evening-mix", null, null, null, null, null, null, null, null, null, null, null),
        )

        DateTimeUtils.setCurrentMillisFixed(1_000_000)
        tracker.startSession(content)
        DateTimeUtils.setCurrentMillisFixed(1_002_000)
        tracker.endSession()
        assertTrue(playEvents().isEmpty())

        tracker.startSession(content)
        DateTimeUtils.setCurrentMillisFixed(1_063_000)
        tracker.endSession()
        val events = playEvents()
        assertEquals(1, events.size)
        assertTrue(events[0].msg.contains("Content Title = Evening Mix"))
        assertTrue(events[0].msg.contains("Content Type = Playlist"))
        assertTrue(events[0].msg.contains("Listening Time Minutes = 2"))
    }
}
