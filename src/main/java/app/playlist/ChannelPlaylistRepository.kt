/*
 * Fetches track lists for a channel or a playlist from the remote source and keeps a small local
 * record that shapes the next fetch. For a channel, a saved routine id decides whether that
 * routine is requested again or a new one is continued, and the routine id from each successful
 * fetch is saved. For a playlist, position holds the id of the playlist whose last tracks were
 * delivered, so a repeat request for it is refused as depleted until another fetch or
 * clearLastChannel resets it. Remote calls run on the source's IO dispatcher, and a
 * ResultException becomes a failure result.
 */
package app.playlist

import app.channel.state.Track
import app.resolve.failureOf
import app.resolve.getOrThrow
import app.filters.Channel
import app.network.quality.NetworkType
import app.playlists.Playlist
import app.player.session.ChannelRoutineCache
import app.player.session.PositionHolder
import app.player.session.RemoteOnlineTracksDataSource
import app.resolve.Result
import app.resolve.ResultException
import app.resolve.ResultScope
import app.resolve.Success
import com.obrezo.domain.playback.errors.PlaylistDepletedError
import kotlinx.coroutines.withContext

class ChannelPlaylistRepository(
    private val localChannelSource: ChannelRoutineCache,
    val localPlaylistSource: PositionHolder,
    private val remoteSource: RemoteOnlineTracksDataSource
) {
    suspend fun clearLastChannel() {
        // Clearing both the saved routine and the playlist marker makes the next fetchTracks
        // continue a new routine and stops fetchRemotePlaylist from reporting depletion.
        localChannelSource.store.remove("onlineContent.lastChannelRoutine")
        localPlaylistSource.position = null
    }

    suspend fun fetchTracks(
        channel: Channel,
        includeInitialTrackStartOffset: Boolean,
        networkType: NetworkType
    ): Result<ArrayList<Track?>> = try {
        with(ResultScope) {
            val channelId = channel.id

            // Reuse the cached routine when it is still available, otherwise start a new one
            Success(
                (localChannelSource.getLastChannelRoutine(localChannelSource.store, channelId)
                    ?.let {
                        withContext(remoteSource.ioDispatcher) {
                            remoteSource.getChannelRoutine(it, networkType)
                        }
                            .getOrThrow()
                    }
                    ?: withContext(remoteSource.ioDispatcher) {
                        remoteSource.continueChannelRoutine(
                            channel.id,
                            includeInitialTrackStartOffset,
                            networkType
                        )
                    }.getOrThrow())
                    .also {
                        // Saving after every success, whether the routine was reused or new, keeps
                        // the stored id matched to the routine whose tracks are returned.
                        localChannelSource.saveChannelRoutine(
                            channelId,
                            it.routineId
                        )
                    }
                    .tracks
            )
        }
    } catch (e: ResultException) {
        failureOf(e.originalException)
    }

    suspend fun fetchRemotePlaylist(
        playlist: Playlist,
        networkType: NetworkType
    ): Result<ArrayList<Track?>> = try {
        with(ResultScope) {
            PlaylistDepletedError(playlist).takeIf {
                playlist.id == localPlaylistSource.position
            }?.let { raise(it) }

            Success(
                withContext(remoteSource.ioDispatcher) {
                    remoteSource.fetchPlaylistTracks(playlist, networkType)
                }
                    .getOrThrow()
                    .also {
                        // Example: a response with lastTracks true for playlist 7 stores 7, so the
                        // next call for playlist 7 stops at the depletion check above.
                        if (it.lastTracks) {
                            localPlaylistSource.position = playlist.id
                        } else {
                            localPlaylistSource.position = null
                        }
                    }
                    .tracks
            )
        }
    } catch (e: ResultException) {
        failureOf(e.originalException)
    }
}
