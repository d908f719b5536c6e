package app.search3

import com.obrezo.jr.R

/**
 * The result tabs of the search screen.
 */
enum class SearchTab {
    ALL,
    CHANNELS,
    PLAYLISTS,
    SHOWS;

    /** The heading of this tab's section in the overview. */
    val headingRes: Int
        get() = when (this) {
            CHANNELS -> R.string.search_heading_channels
            PLAYLISTS -> R.string.search_heading_playlists
            else -> R.string.search_heading_shows
        }

    /** The "view all" row of this tab's section in the overview; it takes the total. */
    val viewAllRes: Int
        get() = when (this) {
            CHANNELS -> R.string.search_view_all_channels
            PLAYLISTS -> R.string.search_view_all_playlists
            else -> R.string.search_view_all_shows
        }
}
