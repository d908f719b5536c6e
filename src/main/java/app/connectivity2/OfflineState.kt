package app.connectivity2

/**
 * Offline mode chosen while there is no connection.
 */
object OfflineState : ConnectedMode {
    override fun toString(): String = "OfflineState"
}
