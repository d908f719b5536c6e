/*
 * Keeps the paged search state for one query at a time. searchFirstPage resets the state and
 * fetches page 1, loadNextPage appends the next page, and resultOrEmpty turns the loaded items
 * into a UI value through mapResults. The four state fields are shared by these calls, so
 * loadNextPage only fetches once a query has been stored. searcher is set only by the secondary
 * constructor, which also sets hasMore to true.
 */
package app.paging

import app.compose.screens.StringUtils
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.search3.Searcher
import app.search3.UiModeConstants
import app.search3.UiModeError
import app.session.SessionFlags
import app.session.SessionState
import app.util2.AppUtils.mapSuspending

/**
 * Wraps a [Searcher] and keeps track of the loaded pages of a query.
 */
class SearchPager() {
    private var query: String? = null
    private var pageNumber: Long = 0L
    private var items: List<Any>? = null
    private lateinit var searcher: Searcher
    private var hasMore = false

    companion object {
        var cachedInstance: SearchPager? = null
    }

    constructor(
        searcher: Searcher,
    ) : this() {
        this.searcher = searcher
        hasMore = true
    }

    fun getQuery(): String? {
        // The stored query is returned only while the flag is on and the session is active, and
        // null otherwise.
        if (SessionFlags.queryEnabled.get() && SessionState.isActive())
            return query
        else
            return null
    }

    /** Maps the loaded items with [transform], or returns an empty state when nothing is loaded. */
    suspend fun resultOrEmpty(isHome: Boolean, transform: (suspend (Any) -> Any?)): Any {
        // Null and empty lists are treated alike, and isHome picks Idle over Empty.
        if (items.isNullOrEmpty()) {
            return if (isHome) UiModeConstants.Idle else UiModeConstants.Empty
        }

        return mapResults(items!!, hasMore, isHome, transform)
    }

    suspend fun searchFirstPage(newQuery: String): Result<Unit> {
        // Repeating the loaded query does nothing, but a query whose last fetch failed has null
        // items and is fetched again.
        if (query == newQuery && items != null) {
            return Success(Unit)
        }

        // State is cleared before the call, so a failed search leaves query set, items null and
        // hasMore true.
        pageNumber = 0L
        hasMore = true
        items = null
        query = newQuery

        val result = searcher.search(newQuery, 1L)
        if (result is Success) {
            items = result.value.results
            pageNumber = result.value.page ?: 1L
            val totalPages = result.value.totalPages

            // Page 3 of 3 gives isLastPage true, so hasMore becomes false. If the response has
            // neither value, both are null and also compare equal.
            val isLastPage = result.value.page == totalPages
            if (totalPages == null && isLastPage) {
                totalPages ?: 1L
            }

            hasMore = !isLastPage
        }


        return when (result) {
            is Success -> Success(Unit)
            is Failure -> StringUtils.failureOf(result.throwable, "exception", result.throwable)
        }
    }

    suspend fun loadNextPage(): Result<Unit> {
        if (query == null) {
            return Failure(IllegalStateException("Must have a query to load next page"))
        }
        if (!hasMore) {
            return Failure(IllegalStateException("No more pages to load"))
        }

        // Asks for the page after the last one recorded, for example 2 after page 1.
        val page = pageNumber + 1L
        val result = searcher.search(query!!, page)
        if (result is Success) {
            // Results are appended in fetch order. On failure nothing changes, so the same page
            // can be requested again.
            items = (items ?: emptyList()) + result.value.results
            pageNumber = result.value.page ?: (pageNumber + 1L)
            hasMore = result.value.page != result.value.totalPages
        }

        return when (result) {
            is Success -> Success(Unit)
            is Failure -> StringUtils.failureOf(result.throwable, "exception", result.throwable)
        }
    }

    suspend fun mapResults(
        results: List<Any>,
        hasMore: Boolean,
        isTv: Boolean,
        transform: (suspend (Any) -> Any?),
    ): Any {
        if (results.isEmpty()) {
            return UiModeConstants.Empty
        }

        val searchResponses = results.mapSuspending(transform)
        return UiModeError(searchResponses, hasMore, isTv)
    }
}
