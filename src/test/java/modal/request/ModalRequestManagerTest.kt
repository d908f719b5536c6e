/*
 * Checks the modal queue's rules. An IfNothingElse request is refused while another one is held,
 * and a request already queued is refused. StateContinuation requests are shown by their number
 * rather than by the order they were enqueued, and an Urgent request drops the fallback. Nothing
 * is shown while the process is in the background. The shown request is read from the manager's
 * collectJob flow, and removing the shown one lets the next appear.
 */
package modal.request

import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ModalRequestManagerTest {
    /**
     * Data class, so requests with equal name and priority compare equal.
     */
    private data class Request(override val name: String, override val priority: ModalPriority) : ChannelFilterEntity

    @Test
    fun priorityDecidesWhichRequestIsShownFirst() = runBlocking {
        val lifecycle = ProcessLifecycleObserver()
        val manager = ModalRequestManager(lifecycle, EmptyContextProvider())
        val fallback = Request("fallback", IfNothingElse)
        val urgent = Request("urgent", Urgent)
        val second = Request("second", StateContinuation(2))
        val first = Request("first", StateContinuation(1))

        assertTrue(manager.enqueue(fallback))
        assertFalse(manager.enqueue(Request("other fallback", IfNothingElse)))
        assertTrue(manager.enqueue(urgent))
        assertFalse(manager.enqueue(urgent))
        assertTrue(manager.enqueue(second))
        assertTrue(manager.enqueue(first))

        // Backgrounded: nothing is shown.
        assertNull(manager.collectJob.first())
        lifecycle.foreground.value = true
        // Once in the foreground, StateContinuation(1) is shown first even though it was enqueued
        // after StateContinuation(2).
        assertEquals(first, manager.collectJob.first { it != null })
        assertTrue(manager.remove(first))
        assertEquals(second, manager.collectJob.first { it != first })
        assertTrue(manager.remove(second))
        // The urgent request dropped the fallback.
        assertEquals(urgent, manager.collectJob.first { it != second })
        // Returns false because the urgent request has already removed the fallback.
        assertFalse(manager.remove(fallback))
    }
}
