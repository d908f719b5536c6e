/*
 * Checks which view types ShowDetailAdapter gives its rows as the content and the allLoaded flag
 * change. A title row, the episode rows and a trailing loading row appear together only while
 * loading is still going on.
 */
package app.calendar.adapters

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShowDetailAdapterTest {

    private fun ShowDetailAdapter.types() = (0 until itemCount).map { getItemViewType(it) }

    @Test
    fun episodeRowsAreATitleTheEpisodesAndALoadingRowUntilAllAreLoaded() {
        val adapter = ShowDetailAdapter({}, {})
        // An empty adapter that is still loading shows only the loading row, type 0.
        assertEquals(listOf(0), adapter.types())
        adapter.allLoaded = true
        // Once it is empty and fully loaded, the single row becomes type 3 instead.
        assertEquals(listOf(3), adapter.types())

        adapter.allLoaded = false
        adapter.content = listOf("a", "b", "c")
        // Three items give a title (1), three episode rows (2) and a trailing loading row (0).
        assertEquals(listOf(1, 2, 2, 2, 0), adapter.types())
        adapter.allLoaded = true
        // Setting allLoaded drops the loading row and leaves the title and episodes.
        assertEquals(listOf(1, 2, 2, 2), adapter.types())
    }
}
