/*
 * Tests SuspendStateMachine as a flow stage that turns one upstream emission into one downstream
 * value. A list of work rows becomes a list of WorkInfo, and an empty list becomes a Failure.
 * Everything it emits lands in the emitted list through sink, so each test reads emitted.single().
 */
package app.coroutine

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.WorkInfo
import app.common.WorkInfoPojo
import app.resolve.Failure
import com.obrezo.domain.channelBrowsing.NoCorrespondingChannelFiltersDataException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.UUID

class SuspendStateMachineTest {
    /**
     * Records, in order, every value the machine pushes into sink.
     */
    private val emitted = mutableListOf<Any>()
    private val sink = FlowCollector<Any> { emitted += it }

    /**
     * The timing, generation and tag fields are fixed so that the expected schedule time (1500),
     * generation (2) and tag set stay predictable across rows. Only the state differs between
     * rows.
     */
    private fun pojo(state: WorkInfo.State) = WorkInfoPojo(
        UUID.randomUUID().toString(), state, Data.EMPTY, 500L, 0L, 0L, Constraints.NONE, 0,
        BackoffPolicy.EXPONENTIAL, 30000L, 1000L, 0, 2, Long.MAX_VALUE, 0, listOf("sync"), emptyList<Data>()
    )

    @Test
    fun workRowsBecomeWorkInfosWithARunTimeOnlyWhileEnqueued() = runBlocking {
        // Both rows go in as one emission, so the sink receives a single list with the rows in
        // input order.
        SuspendStateMachine(sink, 6).emit(listOf(pojo(WorkInfo.State.ENQUEUED), pojo(WorkInfo.State.RUNNING)))

        val (enqueued, running) = emitted.single() as List<WorkInfo>
        // One-time work runs at its last enqueue time plus the initial delay.
        assertEquals(1500L, enqueued.nextScheduleTimeMillis)
        // A running row has no upcoming run, which shows up as Long.MAX_VALUE.
        assertEquals(Long.MAX_VALUE, running.nextScheduleTimeMillis)
        // The tag list from the row becomes a set on the WorkInfo.
        assertEquals(setOf("sync"), enqueued.tags)
        assertEquals(2, enqueued.generation)
        // No periodicity info is expected for these rows.
        assertNull(enqueued.periodicityInfo)
    }

    @Test
    fun emptyFilterListIsAFailure() = runBlocking {
        // An empty list is not passed on as an empty result. It becomes a Failure wrapping
        // NoCorrespondingChannelFiltersDataException.
        SuspendStateMachine(sink, 8).emit(emptyList<Any>())
        assertTrue((emitted.single() as Failure).throwable is NoCorrespondingChannelFiltersDataException)
    }
}
