/*
 * Checks that adapters wrapping the same function count as one listener to ObservableValue: an
 * adapter made later removes the one added earlier, while another function's listener stays.
 */
package app.channels

import app.resolve.ObservableValue
import org.junit.Assert.assertEquals
import org.junit.Test

class FunctionObserverAdapterTest {
    @Test
    fun aListenerAddedThroughOneAdapterIsRemovedThroughAnotherOfTheSameFunction() {
        val observable = ObservableValue<Any?>()
        val seen = mutableListOf<Any?>()
        val listener: (Any?) -> Any? = { seen += it }
        val other: (Any?) -> Any? = { seen += "other:$it" }
        observable.addListener(FunctionObserverAdapter(listener))
        observable.addListener(FunctionObserverAdapter(other))
        observable.setValue("a")

        observable.removeListener(FunctionObserverAdapter(listener))
        observable.setValue("b")

        // "a" reaches both listeners; "b" reaches only the one that was not removed.
        assertEquals(listOf<Any?>("a", "other:a", "other:b"), seen)
    }
}
