package app.ui.insets

/** Hears the insets the screens' content keeps clear of (system bars, player, keyboard). */
interface ContentSizeListener {
    fun onContentSizesChanged(sizes: InsetSizes)
}
