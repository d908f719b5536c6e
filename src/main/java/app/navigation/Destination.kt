package app.navigation

/**
 * The top-level screens reached from the navigation drawer.
 */
enum class Destination {
    CHANNELS,
    SHOWS,
    PLAYLISTS,
    LIKES,
    SEARCH,
    OFFLINE_MODE_CONTENT,
    PREMIUM,
    MY_ACCOUNT,
    SETTINGS
}
