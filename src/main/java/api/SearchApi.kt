/*
 * Runs a full search that returns an overview, or a paged search of playlists, channels or shows
 * using the q, page and per_page queries. The full search returns Result. The three paged searches
 * return the raw Response, so their callers can read the status and headers themselves. Only the
 * playlist search wraps its items in FacetedResponseDto.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.FacetedResponseDto
import com.obrezo.framework.networking.dataTransferObjects.SearchOverviewDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.PlaylistDto
import com.obrezo.framework.shared.dto.ShowDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {
    @GET("search")
    suspend fun search(
        @Query("q") query: String,
    ): Result<SearchOverviewDto>

    /**
     * Page arguments here are Long, unlike the Int paging in the other interfaces.
     */
    @GET("search/playlists")
    suspend fun searchPlaylists(
        @Query("q") query: String,
        @Query("page") page: Long,
        @Query("per_page") perPage: Long,
    ): Response<FacetedResponseDto<PlaylistDto>>

    @GET("search/channels")
    suspend fun searchChannels(
        @Query("q") query: String,
        @Query("page") page: Long,
        @Query("per_page") perPage: Long,
    ): Response<List<ChannelDto>>

    @GET("search/shows")
    suspend fun searchShows(
        @Query("q") query: String,
        @Query("page") page: Long,
        @Query("per_page") perPage: Long,
    ): Response<List<ShowDto>>
}
