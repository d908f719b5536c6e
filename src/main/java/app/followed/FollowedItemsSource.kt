/*
 * Follows and unfollows a playlist for an account through the REST API, as the Playlist form of
 * FollowedItemsRemoteSource. Each call runs inside retryWithBackoffDefaults with Priority.SHORT.
 * The requests themselves come from the followPlaylist and unfollowPlaylist extensions.
 */
package app.followed

import api.ApiService
import app.calls.resultOf
import app.connectivity2.InternetConnectivityMonitor
import app.follow.FollowedItemsRemoteSource
import app.network.retryWithBackoffDefaults
import app.playlists.Playlist
import app.resolve.Result
import kotlinx.coroutines.CoroutineDispatcher
import network.Priority

/**
 * FollowedItemsSource is responsible for updating the followed items on the rest api.
 */
class FollowedItemsSource(
    val apiService: ApiService,
    internetConnectivityMonitor: InternetConnectivityMonitor,
    dispatcher: CoroutineDispatcher,
) : FollowedItemsRemoteSource<Playlist> {
    override suspend fun unfollow(accountId: Long, playlist: Playlist): Result<Unit> {
        // unfollowPlaylist returns Unit and reports failure by throwing, so it is wrapped in a
        // lambda and handed to resultOf to produce a Result.
        val request: suspend () -> Unit = { unfollowPlaylist(accountId, playlist) }
        return retryWithBackoffDefaults(Priority.SHORT) { resultOf(request) }
    }

    override suspend fun follow(accountId: Long, playlist: Playlist): Result<Unit> {
        return retryWithBackoffDefaults(Priority.SHORT) { followPlaylist(accountId, playlist) }
    }

}
