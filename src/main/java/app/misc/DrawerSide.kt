package app.misc

/**
 * The screen edge a navigation drawer opens from.
 */
enum class DrawerSide {
    LEFT,
}
