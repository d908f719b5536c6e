/*
 * Reads and records listen history on one listen_history path, with the scope chosen by which
 * query parameter is sent. Each pair differs only in the parameter name, and a POST adds track_id.
 * For example, channelId 4 and id 9 give listen_history?channel_id=4&track_id=9.
 */
package api

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.ListenHistoryItemDto
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ListenHistoryApi {
    @GET("listen_history")
    suspend fun getListenHistoryForChannel(
        @Query("channel_id") channelId: Long,
    ): Result<List<ListenHistoryItemDto>>

    @GET("listen_history")
    suspend fun getListenHistoryForPlaylist(
        @Query("playlist_id") playlistId: Long,
    ): Result<List<ListenHistoryItemDto>>

    @POST("listen_history")
    suspend fun postListenHistoryChannel(
        @Query("channel_id") channelId: Long,
        @Query("track_id") id: Long,
    ): Result<Unit>

    @POST("listen_history")
    suspend fun postListenHistoryPlaylist(
        @Query("playlist_id") playlistId: Long,
        @Query("track_id") id: Long,
    ): Result<Unit>
}
