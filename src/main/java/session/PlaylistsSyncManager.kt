package session

import app.playlists.Playlist
import app.playlists.PlaylistsManager
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.user.UserContext
import app.user.UserContextManager
import app.util.member
import features.AppFeatures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import repository.PlaylistsRepository

/**
 * The followed-playlists manager that the DI graph builds (ManagerProviderFactory, id 2) and
 * hands on as the playlist view models' followed-playlists source. It keeps the signed-in
 * member's followed playlists, read through the playlists repository's followed-items store,
 * once the playlists cache has been refreshed.
 */
class PlaylistsSyncManager(
    appFeatures: AppFeatures,
    private val playlistsManager: PlaylistsManager,
    private val playlistsRepository: PlaylistsRepository,
    private val userContextManager: UserContextManager,
    coroutineScope: CoroutineScope,
) {
    private val followed = MutableStateFlow<List<Playlist>?>(null)

    /** The followed playlists; null until they are read and while nobody is signed in. */
    val followedPlaylists: StateFlow<List<Playlist>?> = followed

    /** Whether the member follows [playlist]; null until the list is read. */
    fun isFollowed(playlist: Playlist): Boolean? = followed.value?.any { it.id == playlist.id }

    /**
     * Follows or unfollows [playlist] for the signed-in member through the API; the followed list
     * keeps it once the server took it. Nobody signed in fails.
     */
    suspend fun setFollowed(playlist: Playlist, follow: Boolean): Result<Unit> {
        val memberId = userContextManager.userContext.value?.member()?.id
            ?: return Failure(IllegalStateException("No member is signed in"))
        val result = playlistsRepository.setFollowed(memberId, playlist, follow)
        if (result is Success) lock.withLock {
            taken[memberId to playlist.id] = playlist to follow
            followed.value = followed.value.orEmpty().withFollowed(playlist, follow)
        }
        return result
    }

    /**
     * The follows (true) and unfollows the server took, by member and playlist: a read of the member's list
     * that ends after one of them (it waits for the playlists cache, and the store is not told) keeps it.
     */
    private val taken = mutableMapOf<Pair<Long, Long>, Pair<Playlist, Boolean>>()
    private val lock = Mutex()

    private fun List<Playlist>.withFollowed(playlist: Playlist, follow: Boolean) = filter { it.id != playlist.id } + listOfNotNull(playlist.takeIf { follow })

    init {
        // Each new user context reloads the list; a read still running for the previous one is
        // dropped.
        coroutineScope.launch { userContextManager.userContext.collectLatest { refresh(it) } }
    }

    /** Reads the followed playlists of the member signed in under [userContext]. */
    private suspend fun refresh(userContext: UserContext?) {
        val memberId = userContext?.member()?.id
        val read = if (memberId == null) null else playlistsManager.runAfterCacheRefresh {
            playlistsRepository.getFollowedPlaylists(memberId)
        }
        lock.withLock {
            followed.value = read?.let { taken.filterKeys { key -> key.first == memberId }.values.fold(it) { list, (playlist, follow) -> list.withFollowed(playlist, follow) } }
        }
    }
}
