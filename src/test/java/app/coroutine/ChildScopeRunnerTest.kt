/*
 * Checks that ChildScopeRunner combines an array of flows into arrays of their latest values and
 * emits only after every source has emitted. A state flow and a one-value flow give one array in
 * source order. An empty source leaves the whole output empty.
 */
package app.coroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class ChildScopeRunnerTest {
    @Test
    fun combinedSourcesEmitTheirLatestValuesOnlyOnceEveryOneHasEmitted() = runBlocking {
        val flows = arrayOf<Flow<Any?>>(MutableStateFlow("a"), flowOf(1))
        // The state flow never completes, so only the first combination is taken.
        val combined = ChildScopeRunner(flows, 7).take(1).toList().single() as Array<*>
        assertEquals(listOf("a", 1), combined.toList())

        // One silent source holds the whole combination back.
        val silent = arrayOf<Flow<Any?>>(flowOf("a"), emptyFlow())
        assertEquals(emptyList<Any?>(), ChildScopeRunner(silent, 6).toList())
    }
}
