/*
 * Checks that ContentPageFetcher, through SearchRepository, turns the search API's paged responses
 * into pages. The paging headers become page, total pages, records per page and total records, and
 * each result DTO becomes its model. The fake SearchApi answers channel and playlist searches with
 * one result and the same headers, and throws for overview and show searches.
 */
package app.content2

import api.SearchApi
import app.resolve.Result
import app.search.SearchRepository
import com.obrezo.framework.networking.dataTransferObjects.FacetedResponseDto
import com.obrezo.framework.networking.dataTransferObjects.SearchOverviewDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.framework.shared.dto.ShowDto
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.headersOf
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response

class ContentPageFetcherTest {
    /**
     * Header values are strings, and the fetched page must hold them as the longs 2, 3, 1 and 3.
     */
    private val paging = headersOf("Paginate-Page", "2", "Paginate-Pages", "3", "Paginate-PerPage", "1", "Paginate-Records", "3")

    private val api = object : SearchApi {
        override suspend fun search(query: String): Result<SearchOverviewDto> = throw UnsupportedOperationException()
        // The fake ignores the query, page and per-page it is given, so only these headers decide
        // the paging read back.
        override suspend fun searchPlaylists(query: String, page: Long, perPage: Long) = Response.success(
            FacetedResponseDto(listOf(PlaylistDto(7, "Calm", "calm", null, null, null, null, null, null, null, null, null, null, null))), paging)
        override suspend fun searchChannels(query: String, page: Long, perPage: Long) = Response.success(
            listOf(ChannelDto(1, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)), paging)
        override suspend fun searchShows(query: String, page: Long, perPage: Long): Response<List<ShowDto>> = throw UnsupportedOperationException()
    }

    @Test
    fun searchPagesKeepThePagingHeadersAndMapEachResultToItsModel() = runBlocking {
        val channels = ContentPageFetcher().fetchChannelPage(SearchRepository(api), "ja", 2, 1)
        assertEquals(listOf(2L, 3L, 1L, 3L), listOf(channels.page, channels.totalPages, channels.recordsPerPage, channels.totalRecords))
        // results is cast to the model list; the single channel keeps the DTO's "jazz" as its key.
        assertEquals("jazz", (channels.results as List<app.filters.Channel>).single().key)
        // Playlist results come wrapped in a faceted response; the inner list is what is mapped.
        val playlists = ContentPageFetcher().fetchPlaylistPage(SearchRepository(api), "ca", 2, 1)
        assertEquals("calm", (playlists.results as List<app.playlists.Playlist>).single().slug)
    }
}
