/*
 * Publishes the locally stored playlist whose slug is "upvote" as a StateFlow. The DAO observation
 * is mapped to a Playlist, with null for no row, and runs on the local source's dispatcher.
 */
package app.playlists

import features.AppFeatures
import app.imagecache.ImageRepositoryImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.log.TaggedLogger
import playback.Initializable
import playback.PlaybackEvent
import playback.PlaybackInfoProducer
import playback.PlayerContentResetter
import repository.PlaylistsRepository
import dralelix.DraleLixManager
import app.user.UserContextManager

class FavoritesPlaylistManager(private val appFeatures: AppFeatures,
                               userContextManager: UserContextManager,
                               infoProducer: PlaybackInfoProducer,
                               playbackErrorProducer: PlaybackEvent,
                               playerContentResetter: PlayerContentResetter,
                               draleLixManager: DraleLixManager,
                               playlistsRepo: PlaylistsRepository,
                               imageRepo: ImageRepositoryImpl,
                               coroutineScope: CoroutineScope): Initializable {
    /**
     * Empty; the flow below starts at construction, not here.
     */
    override fun init() {
    }

    private val logger = TaggedLogger("FavoritesPlaylistManager")
    /**
     * With SharingStarted.Eagerly, collection begins at once in coroutineScope. The initial null
     * looks the same as a missing row, so readers cannot tell "not loaded yet" from "no favorites
     * playlist".
     */
    val flow = playlistsRepo.localSource.store.database.playlistDao
        .observeBySlug("upvote")
        .map { it?.toPlaylist() }
        .flowOn(playlistsRepo.localSource.dispatcher)
        .stateIn(
            coroutineScope, SharingStarted.Eagerly, null)
}
