package app.library

/** A page's request for its playlists list. */
data object PlaylistRequest
