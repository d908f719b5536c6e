package app.ui.insets

/** Navigation control at the side (a drawer): only the status bar at the top is handed on to it. */
class TopPaddingInsetsProvider(private val navControl: InsetsAware) : InsetsTarget {
    override fun applyInsets(state: InsetsState) {
        navControl.applySizes(InsetSizes(state.systemBars.topPx, 0, 0, 0))
    }
}
