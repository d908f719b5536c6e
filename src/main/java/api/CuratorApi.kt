/*
 * Loads a curator by slug, and that curator's playlists one page at a time.
 */
package api

import app.resolve.Result
import com.obrezo.framework.shared.dto.CuratorDto
import com.obrezo.framework.shared.dto.PlaylistDto
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CuratorApi {
    @GET("curators/{curatorSlug}")
    suspend fun getCurator(
        @Path("curatorSlug") curatorSlug: String,
    ): Result<CuratorDto>

    /**
     * page and per_page become query parameters, e.g. page 2 and perPage 20 give
     * ?page=2&per_page=20.
     */
    @GET("curators/{curatorSlug}/playlists")
    suspend fun getCuratorPlaylists(
        @Path("curatorSlug") curatorSlug: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
    ): Result<List<PlaylistDto>>
}
