package playlistdetail

/**
 * One-off event of the playlist detail screen: the playlist was unfollowed.
 */
data class ListComposables(val playlistName: String?)
