package app.connectivity2

/**
 * Online mode chosen, but no connection.
 */
object NoConnectivity : ConnectivityMode2 {
    override fun toString(): String = "NoConnectivity"
}
