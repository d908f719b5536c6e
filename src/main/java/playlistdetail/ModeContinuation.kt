package playlistdetail

/**
 * One-off event of the playlist detail screen: the playlist no longer exists, and the screen
 * closes.
 */
object ModeContinuation
