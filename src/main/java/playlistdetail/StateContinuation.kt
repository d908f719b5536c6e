package playlistdetail

/**
 * One-off event of the playlist detail screen: the playlist could not be loaded.
 */
object StateContinuation
