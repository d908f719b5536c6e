/*
 * Loads shows, their episodes and events. A show is fetched by id or by slug on the same path, and
 * an episode by its show slug and episode slug. Lists are paged with page and per_page, and the
 * faceted show lists come back in FacetedResponseDto.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.FacetedResponseDto
import com.obrezo.framework.shared.dto.EpisodeDto
import com.obrezo.framework.shared.dto.ShowDto
import com.obrezo.framework.shared.dto.UpcomingEventDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface ShowApi {
    @GET("shows/{showId}")
    suspend fun getShow(
        @Path("showId") showId: Long,
    ): Result<ShowDto>

    @GET("shows/{showSlug}")
    suspend fun getShowBySlug(
        @Path("showSlug") showSlug: String,
    ): Result<ShowDto>

    @GET("shows/{showId}/episodes")
    suspend fun getShowEpisodes(
        @Path("showId") showId: Long,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Result<List<EpisodeDto>>

    /**
     * The query name ends in [], so the single channelFilterName goes out under an array-style
     * key, e.g. facets[channel_filter_name][]=name.
     */
    @GET("shows")
    suspend fun getFacetedShows(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("facets[channel_filter_name][]") channelFilterName: String,
    ): Result<FacetedResponseDto<ShowDto>>

    /**
     * Same path as getFacetedShows but without the facet query, so the list is not narrowed by a
     * channel filter.
     */
    @GET("shows")
    suspend fun getShows(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Result<FacetedResponseDto<ShowDto>>

    @GET("shows/{showSlug}/episodes/{episodeSlug}")
    suspend fun getEpisode(
        @Path("showSlug") showSlug: String,
        @Path("episodeSlug") episodeSlug: String,
    ): Result<EpisodeDto>

    /**
     * The only call in this interface with a Timeouts annotation; the limited variant uses
     * events/upcoming and takes a count.
     */
    @GET("events")
    @Timeouts(readSeconds = 60)
    suspend fun getUpcomingEvents(): Result<List<UpcomingEventDto>>

    @GET("events/upcoming")
    suspend fun getUpcomingEventsLimited(
        @Query("limit") limit: Int,
    ): Result<List<UpcomingEventDto>>
}
