package app.connectivity2

/** No network with validated internet. */
object DisconnectedState : InternetState {
    override fun toString(): String = "Disconnected"
}
