package playlistdetail

/**
 * One-off event of the playlist detail screen: the playlist was followed.
 */
data class LogBufferWriter(val playlistName: String?)
