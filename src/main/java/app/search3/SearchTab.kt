package app.search3

/**
 * The result tabs of the search screen.
 */
enum class SearchTab {
    ALL,
    CHANNELS,
    PLAYLISTS,
    SHOWS,
    MOVIE,
    TV,
}
