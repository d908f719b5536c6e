package app.ui.components

/** How a winged play button is drawn while it is disabled. */
enum class ButtonStyle {
    SOFT,
}
