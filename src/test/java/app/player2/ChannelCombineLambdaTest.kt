/*
 * Tests ChannelCombineLambda as the transform of a combine over four flows: playback state, vote,
 * connectivity mode and an offline flag, each giving one value. Voting is enabled only in
 * OnlineMode. The third field of PlayerControlsState is true only when the mode is offline and the
 * flag is set.
 */
package app.player2

import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode
import dralelix.VoteType
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelCombineLambdaTest {
    private val offline = object : OfflineMode {}

    private fun controls(mode: Any?, offlineFlag: Boolean) = runBlocking {
        @Suppress("UNCHECKED_CAST")
        val transform = ChannelCombineLambda(5, null) as suspend (PlaybackState, VoteType, Any?, Boolean) -> PlayerControlsState
        // first() takes the single value the combine emits once every flow has produced.
        combine(flowOf(PlaybackState.PLAYING), flowOf(VoteType.UP), flowOf(mode), flowOf(offlineFlag), transform).first()
    }

    @Test
    fun votingNeedsOnlineModeAndOfflinePlayNeedsBothModeAndFlag() {
        assertEquals(PlayerControlsState(PlaybackState.PLAYING, VoteState(VoteType.UP, true), false), controls(OnlineMode(true), true))
        assertEquals(PlayerControlsState(PlaybackState.PLAYING, VoteState(VoteType.UP, false), true), controls(offline, true))
        // Offline mode without the flag leaves offline play off.
        assertEquals(PlayerControlsState(PlaybackState.PLAYING, VoteState(VoteType.UP, false), false), controls(offline, false))
    }
}
