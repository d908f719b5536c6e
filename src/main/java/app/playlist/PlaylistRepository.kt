/*
 * Reads the offline tracks of channels and playlists from local storage and requests a content
 * update when nothing is stored. syncPlaylistTracks passes the holder's state into the read and
 * then adds every returned id to it. hasNoNewTracks compares all stored ids against that state, so
 * the state grows with each sync and decides when a playlist has nothing new. get and
 * registerPlayed look up stored rows and stamp them with a played time.
 */
package app.playlist

import app.artwork.ContentId
import app.channel.state.OfflineTrack
import app.channel.state.Track
import app.offline2.OfflineTrackEntity
import app.playback.monitor.PlayedRequest
import app.data.sync.LocalOfflineContentDataSource
import app.filters.Channel
import app.player.session.OfflinePlaylistHolder
import app.playlists.Playlist
import app.util2.AppUtils.nullIfEmpty
import kotlinx.coroutines.withContext

class PlaylistRepository(
    private val contentDataSource: LocalOfflineContentDataSource,
    val playlistStateDataSource: OfflinePlaylistHolder,
) {

    suspend fun loadInitialTracks(channel: Channel): List<OfflineTrack> {
        return contentDataSource.observeContents(channel.idKey)
            .let {
                // An empty read triggers one updateContent call and a second read, and that second
                // read can still return an empty list.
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

        var currentTracks = contentDataSource.observeContents(playlistId, playlistStateDataSource.state)
            .takeUnless { it.isEmpty() }

        // Only refresh the stored content when nothing is stored for this playlist yet
        if (currentTracks == null && isContentEmpty(playlistId)) {
            contentDataSource.updateContent(playlistId, false)
            currentTracks = contentDataSource.observeContents(playlistId, playlistStateDataSource.state)
        }

        currentTracks
            .orEmpty()
            .map { it.id }
            .nullIfEmpty()
            ?.toSet()
            ?.takeUnless { it.isEmpty() }
            ?.let {
                // Example: returned ids 3, 3 and 4 become the set {3, 4} before they are added to
                // the state.
                playlistStateDataSource.state = playlistStateDataSource.state + it
                playlistStateDataSource.dataSource.debug("Added ${it.size} provided track id(s)")
            }

        return currentTracks.orEmpty()
    }

    suspend fun isContentEmpty(playlistId: ContentId): Boolean {
        return contentDataSource.observeContents(playlistId).isEmpty()
    }

    suspend fun hasNoNewTracks(playlist: Playlist): Boolean {
        val playlistId = playlist.brief

        return withContext(contentDataSource.ioDispatcher) {
            contentDataSource.observeContents(playlistId).map { it.id }
        }
            .toSet()
            .minus(playlistStateDataSource.state)
            .isEmpty()
    }

    /** The stored offline rows of [track]; none for a track that is not an offline one. */
    suspend fun get(track: Track): List<OfflineTrackEntity> = withContext(contentDataSource.ioDispatcher) {
        listOfNotNull((track as? OfflineTrack)?.let { contentDataSource.offlineContentStore.dao.getTrack(it.contentId, it.id) })
    }

    /** Marks the request's stored tracks played at its time, so they no longer count as unplayed offline content. */
    suspend fun registerPlayed(request: PlayedRequest) = withContext(contentDataSource.ioDispatcher) {
        val rows = request.tracks.flatMap { get(it) }
        contentDataSource.offlineContentStore.dao.updateTracks(rows.map { it.copy(playedAt = request.playedAt.millis) })
    }
}
