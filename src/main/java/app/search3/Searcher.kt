package app.search3

import app.resolve.Result
import app.resolve.ResultPage

/**
 * One paged search: the page of results for a query.
 */
fun interface Searcher {
    suspend fun search(query: String, page: Long): Result<ResultPage<List<Any>>>
}
