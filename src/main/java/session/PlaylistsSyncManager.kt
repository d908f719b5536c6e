package session

import app.playlists.PlaylistsManager
import app.user.UserContextManager
import features.AppFeatures
import kotlinx.coroutines.CoroutineScope
import repository.PlaylistsRepository

/** Keeps the member's followed playlists in step with the playlists store, on a scope of its own. */
class PlaylistsSyncManager(
    val appFeatures: AppFeatures,
    val playlistsManager: PlaylistsManager,
    val playlistsRepository: PlaylistsRepository,
    val userContextManager: UserContextManager,
    val coroutineScope: CoroutineScope
)
