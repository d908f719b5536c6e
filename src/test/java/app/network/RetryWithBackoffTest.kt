/*
 * Checks that retryWithBackoff stops at once when the decision function says StopRetrying and
 * otherwise keeps calling until its attempts run out.
 */
package app.network

import app.resolve.Failure
import kotlinx.coroutines.runBlocking
import network.Priority
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retry.RetryDecision

@RunWith(RobolectricTestRunner::class)
class RetryWithBackoffTest {
    @Test
    fun stopRetryingEndsTheLoopWhileOtherFailuresUseEveryAttempt() = runBlocking {
        val fatal = IllegalStateException("fatal")
        var calls = 0
        // The comparison is by identity, so only this exact fatal instance stops retrying.
        val decide = { e: Throwable -> if (e === fatal) RetryDecision.StopRetrying else RetryDecision.Retry }

        val stopped = retryWithBackoff(Priority.SHORT, decide) { calls++; Failure(fatal) }
        assertEquals(fatal, (stopped as Failure).throwable)
        assertEquals(1, calls)

        calls = 0
        retryWithBackoff(Priority.SHORT, decide) { calls++; Failure(RuntimeException("again")) }
        // The retried failure is called twice, so Priority.SHORT allows two attempts.
        assertEquals(2, calls)
    }
}
