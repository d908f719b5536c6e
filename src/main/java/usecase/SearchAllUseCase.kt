package usecase

import analytics.CrashlyticsLogger
import app.content2.ContentPageFetcher
import app.resolve.Failure
import app.resolve.Result
import app.resolve.ResultPage
import app.resolve.Success
import app.search.SearchRepository
import hh.SearchResultSet
import kotlinx.coroutines.CancellationException

/**
 * The search of all result kinds: the overview (channels, shows and playlists at once) and the
 * paged searches of the search screen's tabs.
 */
class SearchAllUseCase(val searchRepository: SearchRepository, val crashlytics: CrashlyticsLogger) {

    private val pages = ContentPageFetcher()

    suspend fun searchEverything(query: String): Result<SearchResultSet> =
        when (val result = searchRepository.apiService.search(query)) {
            is Success -> Success(SearchResultSet(result.value.channels, result.value.shows, result.value.playlists))
            is Failure -> result
        }

    suspend fun searchShows(query: String, page: Long) = paged { pages.fetchShowPage(searchRepository, query, page, PER_PAGE) }

    /** The playlists tab's pages (the overview's third group). */
    suspend fun searchMovies(query: String, page: Long) = paged { pages.fetchPlaylistPage(searchRepository, query, page, PER_PAGE) }

    /** The channels tab's pages (the overview's first group). */
    suspend fun searchTvShows(query: String, page: Long) = paged { pages.fetchChannelPage(searchRepository, query, page, PER_PAGE) }

    @Suppress("UNCHECKED_CAST")
    private inline fun paged(fetch: () -> ResultPage<*>): Result<ResultPage<List<Any>>> =
        try {
            Success(fetch() as ResultPage<List<Any>>)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failure(e)
        }

    companion object {
        const val PER_PAGE = 20L
    }
}
