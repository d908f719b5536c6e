/*
 * Checks that ToggleActionLambda sends the opposite of its flag. When built with 0, true sends
 * DELETE and false sends ADD. When built with 1, true sends the plain Boolean false.
 */
package app.ui.components

import dralelix.UpdateType
import org.junit.Assert.assertEquals
import org.junit.Test

class ToggleActionLambdaTest {
    @Test
    fun reportsTheOppositeOfEnabled() {
        val sent = mutableListOf<Any?>()
        ToggleActionLambda({ value: Any? -> sent += value }, true, 0).invoke()
        ToggleActionLambda({ value: Any? -> sent += value }, false, 0).invoke()
        ToggleActionLambda({ value: Any? -> sent += value }, true, 1).invoke()
        assertEquals(listOf(UpdateType.DELETE, UpdateType.ADD, false), sent)
    }
}
