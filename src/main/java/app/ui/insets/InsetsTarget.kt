package app.ui.insets

/** A part of the main screen that lays itself out anew each time the window insets arrive. */
interface InsetsTarget {
    fun applyInsets(state: InsetsState)
}
