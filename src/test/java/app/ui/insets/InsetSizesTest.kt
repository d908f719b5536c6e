/*
 * Checks that InsetSizes keeps top, bottom, left, right in that order in toString and in a
 * 31-based hash. For (1, 2, 3, 4) the hash is 31810, and swapping top and bottom makes the insets
 * unequal.
 */
package app.ui.insets

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class InsetSizesTest {
    @Test
    fun edgesKeepTheirOrderInEqualityHashAndText() {
        val insets = InsetSizes(1, 2, 3, 4)
        assertEquals("InsetSizes(topPx=1, bottomPx=2, leftPx=3, rightPx=4)", insets.toString())
        assertEquals(((1 * 31 + 2) * 31 + 3) * 31 + 4, insets.hashCode())
        assertNotEquals(InsetSizes(2, 1, 3, 4), insets)
    }
}
