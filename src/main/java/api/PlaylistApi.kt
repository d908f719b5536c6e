/*
 * Loads one playlist by numeric id or by slug on the same path shape, or pages through the
 * playlists.
 */
package api

import app.resolve.Result
import com.obrezo.framework.shared.dto.PlaylistDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PlaylistApi {
    @GET("playlists/{playlistId}")
    suspend fun getPlaylist(
        @Path("playlistId") playlistId: Long,
    ): Result<PlaylistDto>

    @GET("playlists/{playlistSlug}")
    suspend fun getPlaylistBySlug(
        @Path("playlistSlug") playlistSlug: String,
    ): Result<PlaylistDto>

    /**
     * The fixed query parts merge with page and order_by, e.g. page 2 gives
     * ?legacy_result=false&per_page=25&page=2&order_by=...; orderBy is left unencoded, and the raw
     * Response is returned.
     */
    @GET("playlists?legacy_result=false&per_page=25")
    suspend fun getPlaylists(
        @Query("page") page: Int,
        @Query("order_by", encoded = true) orderBy: String,
    ): Response<List<PlaylistDto>>
}
