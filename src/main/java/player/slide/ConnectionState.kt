package player.slide

/**
 * Where the sliding player panel stands.
 */
enum class ConnectionState {
    EXPANDED,
    COLLAPSED,
    EXPANDING,
    CLOSED
}
