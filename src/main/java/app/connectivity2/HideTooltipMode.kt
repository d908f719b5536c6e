package app.connectivity2

/** Offline mode, after the connectivity bar tooltip has been shown once. */
object HideTooltipMode : OfflineMode {
    override fun toString(): String = "HideTooltipMode"
}
