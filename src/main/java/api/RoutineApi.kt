/*
 * Fetches routines and posts to playlist play paths. Each call sends the caller's connection class
 * in the X-Connection-Class header. Lookups by routine id or by channel return RadioRoutineDto,
 * and the two play calls return PlaylistTracksResponseDto.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.PlaylistTracksResponseDto
import com.obrezo.framework.networking.dataTransferObjects.RadioRoutineDto
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface RoutineApi {
    @GET("routines/{routineId}")
    suspend fun getRoutine(
        @Path("routineId") routineId: Long,
        @Header("X-Connection-Class") connectionClass: String,
    ): Result<RadioRoutineDto>

    /**
     * Takes no id; the fixed upvote segment sits where playPlaylist puts a playlist id.
     */
    @POST("playlists/upvote/play")
    suspend fun playUpvotedPlaylist(
        @Header("X-Connection-Class") connectionClass: String,
    ): Result<PlaylistTracksResponseDto>

    @POST("playlists/{playlistId}/play")
    suspend fun playPlaylist(
        @Path("playlistId") playlistId: Long,
        @Header("X-Connection-Class") connectionClass: String,
    ): Result<PlaylistTracksResponseDto>

    /**
     * tune_in is a Boolean query, sent as tune_in=true or tune_in=false beside the header.
     */
    @GET("routines/channel/{channelId}")
    suspend fun getChannelRoutine(
        @Path("channelId") channelId: Long,
        @Query("tune_in") tuneIn: Boolean,
        @Header("X-Connection-Class") connectionClass: String,
    ): Result<RadioRoutineDto>
}
