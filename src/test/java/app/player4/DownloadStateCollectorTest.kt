/*
 * Checks that DownloadStateCollector, on receiving a disabled-buffer state, starts a close job
 * held in PlayerViewModel's playJob. The next state emitted cancels that job and is stored as the
 * view model's offlineState.
 */
package app.player4

import app.offline.cleanup.DisabledBuffer
import app.offline.cleanup.Pending
import app.offline.cleanup.WaitReason
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadStateCollectorTest {

    @Test
    fun disabledContentSchedulesACloseThatTheNextStateDrops() = runBlocking {
        val viewModel = PlayerViewModel()
        val collector = DownloadStateCollector(viewModel)

        collector.emit(DisabledBuffer.INSTANCE)
        val close = viewModel.playJob!!
        // The close job is still active, so it has been scheduled but has not yet run.
        assertTrue(close.isActive)

        val pending = Pending(40, false, false, WaitReason.WAITING_IN_QUEUE)
        collector.emit(pending)
        assertTrue(close.isCancelled)
        assertEquals(pending, viewModel.offlineState)
    }
}
