package app.connectivity2

/** Offline mode, with the connectivity bar tooltip still to be shown. */
object ShowTooltipMode : OfflineMode {
    override fun toString(): String = "ShowTooltipMode"
}
