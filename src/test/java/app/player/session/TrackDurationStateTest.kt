/*
 * Checks how TrackDurationState picks the duration to display. A scheduled radio track shows as
 * live even though it carries a 180 000 ms length. An online track with a length shows that length
 * in milliseconds, and one without a length shows none.
 */
package app.player.session

import app.channel.state.OnlineTrack
import app.channel.state.ScheduledRadioTrack
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test

class TrackDurationStateTest {
    @Test
    fun liveTrackWinsOverItsLengthAndCatalogTrackShowsItsLengthOrNone() {
        val live = ScheduledRadioTrack(1L, Duration.millis(180_000L), "a", "t", null, null, null, null, null, DateTime(0L), 7L)
        val known = OnlineTrack(2L, Duration.millis(200_000L), "a", "t", null, null, null, null, null)
        val unknown = OnlineTrack(3L, null, "a", "t", null, null, null, null, null)

        assertEquals(LiveDuration, TrackDurationState(live).displayDuration)
        assertEquals(KnownDuration(200_000L), TrackDurationState(known).displayDuration)
        assertEquals(UnknownDuration, TrackDurationState(unknown).displayDuration)
    }
}
