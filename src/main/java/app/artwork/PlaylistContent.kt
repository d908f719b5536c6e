package app.artwork

/**
 * A playlist known by its id or its slug.
 */
sealed interface PlaylistContent : UnresolvedContent
