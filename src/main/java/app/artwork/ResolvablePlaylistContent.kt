package app.artwork

/**
 * Playlist content, in resolved form.
 */
interface ResolvablePlaylistContent
