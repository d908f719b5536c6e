package app.connectivity2

/**
 * Offline mode chosen while there is no connection.
 */
object OfflineState : ConnectivityMode2 {
    override fun toString(): String = "OfflineState"
}
