/*
 * Checks that TableVersionTracker bumps each named table that exists, and ignores out-of-range ids
 * and empty sets.
 */
package util

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Test

class TableVersionTrackerTest {
    @Test
    fun bumpsOnlyTheNamedTablesThatExist() = runBlocking {
        val tracker = TableVersionTracker(3)
        tracker.incrementTableVersions(setOf(1, 2))
        tracker.incrementTableVersions(setOf(1, 7))
        tracker.incrementTableVersions(emptySet())

        val versions = mutableListOf<Any>()
        try {
            // Throwing after the first value ends the collection.
            tracker.collect { versions += it; throw IllegalStateException("done") }
        } catch (e: IllegalStateException) {
        }
        // With three tables, table 1 is bumped twice, table 2 once and table 7 not at all, giving
        // 0, 2, 1.
        assertArrayEquals(intArrayOf(0, 2, 1), versions.single() as IntArray)
    }
}
