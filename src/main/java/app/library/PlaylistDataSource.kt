package app.library

/**
 * What a playlists page lists: every playlist, the member's followed ones, or those of a [Tag].
 */
sealed interface PlaylistDataSource

/** Every playlist, untagged. */
data object PlaylistsSource : PlaylistDataSource

/** The signed-in member's followed playlists. */
data object FollowedSource : PlaylistDataSource
