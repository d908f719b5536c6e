package app.ui.components

/** The side of a winged play button that a wing sits on. */
enum class SideAlignment {
    START,
    END,
}
