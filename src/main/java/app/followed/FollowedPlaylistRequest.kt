/*
 * Extensions on FollowedItemsSource that send the follow and unfollow playlist requests through
 * its apiService, using the account id and the playlist id.
 */
package app.followed

import app.playlists.Playlist
import com.obrezo.framework.networking.errors.HttpResponseException

suspend fun FollowedItemsSource.followPlaylist(
    accountId: Long,
    playlist: Playlist
) = apiService.followPlaylist(accountId, playlist.id)

suspend fun FollowedItemsSource.unfollowPlaylist(
    accountId: Long,
    playlist: Playlist
) {
    val rawResponse = apiService.unfollowPlaylist(accountId, playlist.id).raw()
    // An unsuccessful reply becomes an HttpResponseException carrying the status code, the request
    // path and the message.
    if (!rawResponse.isSuccessful) {
        throw HttpResponseException(
            rawResponse.code,
            "members/" + accountId + "/followed_items/playlist/" + playlist.id,
            null,
            rawResponse.message
        )
    }
}
