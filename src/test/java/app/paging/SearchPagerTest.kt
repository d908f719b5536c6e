/*
 * Checks the search pager against a searcher that records each query and page and answers with one
 * result per page, such as abc1 for page 1 of abc. Pages are appended until the second one. After
 * that, loading fails without another call.
 */
package app.paging

import app.resolve.Failure
import app.resolve.ResultPage
import app.resolve.Success
import app.search3.Searcher
import app.search3.UiModeError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchPagerTest {
    private val calls = mutableListOf<Pair<String, Long>>()
    private val pager = SearchPager(Searcher { query, page ->
        calls += query to page
        Success(ResultPage(page, 2L, 1L, 2L, listOf<Any>("$query$page")))
    })

    @Test
    fun pagesAreAppendedUntilTheLastPage() = runBlocking {
        pager.searchFirstPage("abc")
        pager.loadNextPage()
        // A third page is never asked for: the call log below holds only pages 1 and 2.
        assertTrue(pager.loadNextPage() is Failure)
        val mode = pager.resultOrEmpty(false) { it } as UiModeError
        assertEquals(listOf("abc1", "abc2"), mode.results)
        assertEquals(listOf("abc" to 1L, "abc" to 2L), calls)
    }

    @Test
    fun repeatedQueryIsNotSearchedAgainAndNextPageNeedsAQuery() = runBlocking {
        // With no query searched yet, asking for a next page fails.
        assertTrue(pager.loadNextPage() is Failure)
        pager.searchFirstPage("abc")
        // Searching the same query again makes no new call.
        pager.searchFirstPage("abc")
        assertEquals(1, calls.size)
    }
}
