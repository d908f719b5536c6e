package app.misc

/**
 * Where the main navigation control sits: a tab bar at the bottom, or a drawer that opens from
 * the left edge.
 */
enum class DrawerSide {
    BOTTOM,
    LEFT,
}
