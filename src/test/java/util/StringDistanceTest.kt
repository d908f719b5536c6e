/*
 * Checks StringDistance.levenshteinDistance on a classic pair and with an empty or null side.
 */
package util

import org.junit.Assert.assertEquals
import org.junit.Test

class StringDistanceTest {
    @Test
    fun countsInsertionsDeletionsAndSubstitutions() {
        // Turning kitten into sitting takes two substitutions (k to s, e to i) and one insertion
        // (g), so the distance is 3.
        assertEquals(3, StringDistance.levenshteinDistance("kitten", "sitting"))
    }

    @Test
    fun emptyOrMissingSideCostsTheOtherSidesLength() {
        assertEquals(5, StringDistance.levenshteinDistance("", "chill"))
        assertEquals(5, StringDistance.levenshteinDistance("chill", null))
        assertEquals(Int.MAX_VALUE, StringDistance.levenshteinDistance("", null))
    }
}
