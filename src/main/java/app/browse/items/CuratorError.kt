package app.browse.items

/** What the curator detail page could not load. */
enum class CuratorError {
    UNABLE_TO_LOAD_CURATOR,
    UNABLE_TO_LOAD_PLAYLISTS
}
