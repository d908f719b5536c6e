package app.connectivity2

/** No network with validated internet. */
object DisconnectedState : ConnectivityState {
    override fun toString(): String = "Disconnected"
}
