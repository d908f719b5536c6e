/*
 * Covers two pieces of app.resolve. ObservableValue must notify a listener added twice only once
 * and must skip a listener removed by an earlier listener in the same pass. Result's getOrThrow
 * must return a Success value and must wrap a Failure's cause in a ResultException.
 */
package app.resolve

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ObservableValueTest {
    @Test
    fun notifiesEachListenerOnceAndSkipsOnesRemovedDuringThePass() {
        val observable = ObservableValue<String>()
        val seen = mutableListOf<String?>()
        val later = ResolveListener<String> { seen += "later:$it" }
        val first = ResolveListener<String> { value ->
            seen += "first:$value"
            observable.removeListener(later)
        }
        observable.addListener(first)
        // `first` is added twice, and `seen` must still hold one entry for it.
        observable.addListener(first)
        observable.addListener(later)

        observable.setValue("a")

        // `first` removes `later` during the pass, so `later` never runs, and "first:a" is the
        // only entry.
        assertEquals(listOf<String?>("first:a"), seen)
    }

    @Test
    fun getOrThrowUnwrapsSuccessAndWrapsTheFailureCause() {
        // The cast makes getOrThrow resolve on the Result type, not on Success alone.
        assertEquals(3, (Success(3) as Result<Int>).getOrThrow())
        val cause = IllegalStateException("down")
        val failure: Result<String?> = Failure(cause)
        assertEquals(null, failure.getOrNull())
        val thrown = runCatching { failure.getOrThrow() }.exceptionOrNull()
        assertTrue(thrown is ResultException)
        // The wrapped cause is the same exception object that was put in the Failure.
        assertEquals(cause, (thrown as ResultException).originalException)
    }
}
