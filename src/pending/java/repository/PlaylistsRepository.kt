package repository

import app.followed.FollowedItemsSource
import app.followed.SyncRepository
import app.keyvalue.AppPreferences
import app.playlist.store.PlaylistRepository
import app.playlist.store.StoreDispatcherHolder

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
)
