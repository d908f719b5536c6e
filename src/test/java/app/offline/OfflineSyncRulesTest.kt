/*
 * Checks small offline sync rules without an Android runtime: how SyncableContent picks its target
 * duration, value equality of AddDownload over its track bytes, StopDownload's stop reason, and
 * how PlayingStateCombiner and PlayerSnapshotBuilder, called as suspend functions, turn flow
 * values into a result.
 */
package app.offline

import app.artwork.ContentId
import app.artwork.PlaybackState
import app.offline.cleanup.PlayerSnapshotBuilder
import app.offline.cleanup.PlayingStateCombiner
import app.offline.cleanup.ReconciliationSnapshot
import app.offline.cleanup.SyncableContent
import app.offline4.AddDownload
import app.offline4.StopDownload
import kotlinx.coroutines.runBlocking
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class OfflineSyncRulesTest {
    private val channel = object : ContentId {
        override val id = 42L
    }

    /**
     * Only the server-available duration varies; the other fields are fixed at zero, zero and
     * true.
     */
    private fun content(serverAvailable: Duration?) =
        SyncableContent(channel, serverAvailable, Duration.ZERO, Duration.ZERO, true)

    @Test
    fun targetDurationIsTheLesserOfConfigAndServerLimit() {
        // The result is the smaller limit: no server limit gives the 60 min config, 45 min beats
        // 60, and 90 min is capped at 60.
        val hour = Duration.standardMinutes(60)
        assertEquals(hour, content(null).resolveTargetDuration(hour))
        assertEquals(Duration.standardMinutes(45), content(Duration.standardMinutes(45)).resolveTargetDuration(hour))
        assertEquals(hour, content(Duration.standardMinutes(90)).resolveTargetDuration(hour))
    }

    @Test
    fun downloadRequestsCompareTrackBytesByContent() {
        // Kotlin arrays compare by identity, so these assertions show that AddDownload's equals
        // and hashCode use the array contents: fresh arrays with equal bytes match, and one
        // differing byte does not.
        val first = AddDownload(byteArrayOf(1, 2), "42:7", "https://cdn.example/7")
        assertEquals(first, AddDownload(byteArrayOf(1, 2), "42:7", "https://cdn.example/7"))
        assertEquals(first.hashCode(), AddDownload(byteArrayOf(1, 2), "42:7", "https://cdn.example/7").hashCode())
        assertNotEquals(first, AddDownload(byteArrayOf(1, 3), "42:7", "https://cdn.example/7"))
        assertEquals(1, StopDownload("42:7").getStopReason())
    }

    /**
     * The cast lets the test invoke the combiner with two Booleans; variant decides what kind of
     * result it gives.
     */
    @Suppress("UNCHECKED_CAST")
    private fun combiner(variant: Int) =
        PlayingStateCombiner(3, variant, null) as suspend (Boolean, Boolean) -> Any

    @Test
    fun playingStateCombinesActiveAndReadyFlags() = runBlocking {
        // Variant 1 gives a PlaybackState: PLAYING needs both flags, the first alone gives
        // PREPARING, and without the first it is IDLE even when the second is set.
        val state = combiner(1)
        assertEquals(PlaybackState.PLAYING, state(true, true))
        assertEquals(PlaybackState.PREPARING, state(true, false))
        assertEquals(PlaybackState.IDLE, state(false, true))
        // Variant 0 gives a Boolean: true for the first flag alone, false when both are set.
        assertEquals(true, combiner(0)(true, false))
        assertEquals(false, combiner(0)(true, true))
    }

    @Test
    fun snapshotBuilderKeepsTheFlowValuesInTheirSlots() = runBlocking {
        @Suppress("UNCHECKED_CAST")
        val build = PlayerSnapshotBuilder(5, null) as suspend (Boolean, Duration, List<SyncableContent>, Boolean) -> Any
        val contents = listOf(content(null))
        val twoHours = Duration.standardHours(2)
        // Each argument must land in the same position of the snapshot.
        assertEquals(ReconciliationSnapshot(true, twoHours, contents, false), build(true, twoHours, contents, false))
    }
}
