package com.obrezo.app.ui.search

/** Which kind of results the search screen shows; the screen opens the tab of the same position. */
enum class SearchResultType {
    ALL,
    CHANNELS,
    PLAYLISTS,
    SHOWS
}
