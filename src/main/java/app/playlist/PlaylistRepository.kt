package app.playlist

import app.artwork.ContentId
import app.channel.state.OfflineTrack
import app.channel.state.Track
import app.data.sync.LocalOfflineContentDataSource
import app.filters.Channel
import app.offline2.OfflineTrackEntity
import app.player.session.OfflinePlaylistHolder
import app.playlists.Playlist
import app.util2.AppUtils.nullIfEmpty
import kotlinx.coroutines.withContext

class PlaylistRepository(
    private val contentDataSource: LocalOfflineContentDataSource,
    val playlistStateDataSource: OfflinePlaylistHolder,
) {

    /**
     * Returns the stored tracks for the channel. If none are stored, it runs one content update
     * and reads again, so the result can still be empty.
     */
    suspend fun loadInitialTracks(channel: Channel): List<OfflineTrack> {
        return contentDataSource.observeContents(channel.idKey)
            .let {
                if (it.isNotEmpty()) {
                    it
                } else {
                    contentDataSource.updateContent(channel.idKey, false)
                    contentDataSource.observeContents(channel.idKey)
                }
            }
    }

    suspend fun syncPlaylistTracks(playlist: Playlist): List<OfflineTrack> {
        val playlistId = playlist.brief

        // An empty read becomes null so the refresh below runs only when nothing was read.
        var currentTracks = contentDataSource.observeContents(playlistId, playlistStateDataSource.state)
            .takeUnless { it.isEmpty() }

        // Only refresh the stored content when nothing is stored for this playlist yet
        if (currentTracks == null && isContentEmpty(playlistId)) {
            contentDataSource.updateContent(playlistId, false)
            currentTracks = contentDataSource.observeContents(playlistId, playlistStateDataSource.state)
        }

        // Adds the ids of the returned tracks to the holder's state. With no tracks the state
        // stays unchanged.
        currentTracks
            .orEmpty()
            .map { it.id }
            .nullIfEmpty()
            ?.toSet()
            ?.takeUnless { it.isEmpty() }
            ?.let {
                playlistStateDataSource.state = playlistStateDataSource.state + it
                playlistStateDataSource.dataSource.debug("Added ${it.size} provided track id(s)")
            }

        return currentTracks.orEmpty()
    }

    suspend fun isContentEmpty(playlistId: ContentId): Boolean {
        return contentDataSource.observeContents(playlistId).isEmpty()
    }

    /**
     * True when every stored track id is already in the holder's state. Also true when nothing is
     * stored.
     */
    suspend fun hasNoNewTracks(playlist: Playlist): Boolean {
        val playlistId = playlist.brief

        return withContext(contentDataSource.ioDispatcher) {
            contentDataSource.observeContents(playlistId).map { it.id }
        }
            .toSet()
            .minus(playlistStateDataSource.state)
            .isEmpty()
    }

    /** The stored offline entries of [track], one for each content that holds it. */
    suspend fun get(track: Track): List<OfflineTrackEntity> =
        contentDataSource.getTracks().filter { it.trackId == track.id }

    /** Stamps the stored entries of the request's tracks as played at its time. */
    suspend fun registerPlayed(request: PlayedRequest) {
        val trackIds = request.tracks.map { it.id }.toSet()
        val played = contentDataSource.getTracks()
            .filter { it.trackId in trackIds }
            .map { it.copy(playedAt = request.playedAt.millis) }
        withContext(contentDataSource.ioDispatcher) {
            contentDataSource.offlineContentStore.replaceEntries(played, emptyList(), emptyList())
        }
    }
}
