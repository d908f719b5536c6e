/*
 * Fetches radio routines and playlist tracks from the routine API and maps the responses into
 * domain models with toRadioRoutine or toPlaylistTracksResponse. Every request sends the network
 * type as its lowercased name; a name of WIFI, for instance, would be sent as wifi.
 */
package app.player.session

import api.RoutineApi
import api.ApiService
import app.log.TaggedLogger
import app.mapping.toPlaylistTracksResponse
import app.mapping.toRadioRoutine
import app.network.quality.NetworkType
import app.playlist.PlaylistTracksResponse
import app.playlist.RadioRoutine
import app.playlists.Playlist
import app.resolve.Result
import app.resolve.map
import kotlinx.coroutines.CoroutineDispatcher

class RemoteOnlineTracksDataSource(api: ApiService, ioDispatcher: CoroutineDispatcher) {

    val api: RoutineApi = api

    val ioDispatcher: CoroutineDispatcher = ioDispatcher

    val logger = TaggedLogger("RemoteOnlineTracksDataSourceImpl")

    /** The routine [routineId] again, to continue it. */
    suspend fun getChannelRoutine(routineId: Long, networkType: NetworkType): Result<RadioRoutine> =
        api.getRoutine(routineId, networkType.name.lowercase()).map { it.toRadioRoutine() }

    /** A new routine of the channel; with [includeInitialTrackStartOffset] the first track starts where the channel is now. */
    suspend fun continueChannelRoutine(channelId: Long, includeInitialTrackStartOffset: Boolean, networkType: NetworkType): Result<RadioRoutine> {
        logger.info("getRadioRoutine(channelId=$channelId, allowInitialTrackStartOffset=$includeInitialTrackStartOffset, connectionClass=$networkType)")
        // Calls the API's getChannelRoutine with the channel id and the offset flag.
        return api.getChannelRoutine(channelId, includeInitialTrackStartOffset, networkType.name.lowercase()).map { it.toRadioRoutine() }
    }

    /**
     * The playlist is identified to the API only by its id.
     */
    suspend fun fetchPlaylistTracks(playlist: Playlist, networkType: NetworkType): Result<PlaylistTracksResponse> =
        api.playPlaylist(playlist.id, networkType.name.lowercase()).map { it.toPlaylistTracksResponse() }
}
