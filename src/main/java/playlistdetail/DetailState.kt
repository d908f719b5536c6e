package playlistdetail

/**
 * What the playlist detail screen shows; PlaylistDetail once the playlist is loaded.
 */
interface DetailState
