package repository

import app.calls.resultOf
import app.common2.PlaylistMapper
import app.followed.FollowedItemsSource
import app.followed.SyncRepository
import app.keyvalue.AppPreferences
import app.playlist.store.PlaylistRepository
import app.playlist.store.StoreDispatcherHolder
import app.playlists.Playlist
import app.resolve.Result
import app.resolve.ResultPage
import app.resolve.Success
import app.resolve.map
import app.util3.MiscUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * The one playlists repository that the playlist managers, LibraryViewModel and the injection
 * factories share. RepositoryProvider (index 6) builds it from these five sources: the stored cache
 * progress, the local playlists store with its dispatcher, the remote playlists store, and the
 * followed-items sync and API sources.
 */
class PlaylistsRepository(
    val localStorage: AppPreferences,
    val localSource: StoreDispatcherHolder,
    private val remoteSource: PlaylistRepository,
    private val localFollowedSource: SyncRepository,
    private val remoteFollowedSource: FollowedItemsSource,
) {
    // Whether every page is cached: null until read from the stored flag, then set as pages are cached.
    private val cacheComplete = MutableStateFlow<Boolean?>(null)

    /** Whether the playlists cache holds every page, now and after each cached page. */
    val updates: Flow<Boolean> = flow {
        cacheComplete.compareAndSet(null, localStorage.getBoolean("isPlaylistsCacheRefreshComplete", false))
        emitAll(cacheComplete.filterNotNull())
    }

    /**
     * Fetches one page of the playlists (25 a page) and stores it with each playlist's position.
     * The page becomes the last cached page, and the last page marks the cache complete.
     */
    suspend fun cachePlaylistsPage(page: Int): Result<ResultPage<List<Playlist>>> {
        val result = remoteSource.runOnDispatcher {
            resultOf { MiscUtils.toResultPage(remoteSource.apiService.getPlaylists(page, "popularity")) }
        }
        if (result is Success) {
            val dtos = result.value.results
            withContext(localSource.dispatcher) {
                localSource.store.savePage(dtos.mapIndexed { i, dto -> PlaylistMapper.dtoToEntity(dto, page, i) })
            }
            localStorage.keyValueAdapter.put("lastCachedPlaylistsPage", page.toString())
            if (result.value.isLastPage) {
                localStorage.setBoolean("isPlaylistsCacheRefreshComplete", true)
            }
            cacheComplete.value = result.value.isLastPage
        }
        return result.map { ResultPage(it.page, it.totalPages, it.recordsPerPage, it.totalRecords, it.results.map(PlaylistMapper::dtoToPlaylist)) }
    }

    /** Every stored playlist, by page and position. */
    suspend fun getOwnedPlaylists(): List<Playlist> = withContext(localSource.dispatcher) {
        localSource.store.getAllPlaylists().map { it.toPlaylist() }
    }

    /** The playlists the account follows, as its followed-items store holds them. */
    suspend fun getFollowedPlaylists(accountId: Long): List<Playlist> =
        localFollowedSource.syncFollowedItems(accountId)

    /** Follows or unfollows [playlist] for the account through the API. */
    suspend fun setFollowed(accountId: Long, playlist: Playlist, follow: Boolean): Result<Unit> =
        if (follow) remoteFollowedSource.follow(accountId, playlist) else remoteFollowedSource.unfollow(accountId, playlist)

    /** The stored playlist with this id, else the one the API sends. */
    suspend fun getPlaylistDetailById(playlistId: Long): Result<Playlist> =
        stored { getPlaylist(playlistId) } ?: remoteSource.runOnDispatcher {
            remoteSource.apiService.getPlaylist(playlistId)
        }.map(PlaylistMapper::dtoToPlaylist)

    /** The stored playlist with this slug, else the one the API sends. */
    suspend fun getPlaylistDetailBySlug(slug: String): Result<Playlist> =
        stored { getPlaylistByUuid(slug) } ?: remoteSource.runOnDispatcher {
            remoteSource.apiService.getPlaylistBySlug(slug)
        }.map(PlaylistMapper::dtoToPlaylist)

    // The store throws NoSuchElementException for a playlist it doesn't hold.
    private suspend fun stored(read: suspend app.db.PlaylistRepository.() -> app.model3.PlaylistWithTags): Result<Playlist>? =
        withContext(localSource.dispatcher) {
            try {
                Success(localSource.store.read().toPlaylist())
            } catch (e: NoSuchElementException) {
                null
            }
        }
}
