package app.ui.insets

/**
 * A view holder that lays itself out anew when the window insets change.
 */
interface InsetsAware {
    fun applySizes(sizes: InsetSizes)
}
