/*
 * Checks that DrawElement equality follows the identity of its block. Also checks that create
 * builds an OnDrawNode holding that block, and that update puts a new block into an existing node.
 */
package app.draw

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test

class DrawElementTest {
    @Test
    fun equalityFollowsTheBlockInstanceAndUpdateSwapsItIntoTheNode() {
        // Two lambdas with identical bodies are still separate instances, so elements built from
        // them must not be equal.
        val first = { _: Any? -> } as kotlin.jvm.functions.Function1<*, *>
        val second = { _: Any? -> } as kotlin.jvm.functions.Function1<*, *>
        assertEquals(DrawElement(first), DrawElement(first))
        assertNotEquals(DrawElement(first), DrawElement(second))

        val node = DrawElement(first).create() as OnDrawNode
        assertSame(first, node.block)
        // update changes the node it is given instead of returning a new one, so the same node now
        // holds second.
        DrawElement(second).update(node)
        assertSame(second, node.block)
    }
}
