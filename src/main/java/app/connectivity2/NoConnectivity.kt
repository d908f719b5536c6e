package app.connectivity2

/**
 * Online mode chosen, but no connection.
 */
object NoConnectivity : OnlineModeMarker {
    override fun toString(): String = "NoConnectivity"
}
