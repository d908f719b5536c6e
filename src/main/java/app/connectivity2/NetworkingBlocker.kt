package app.connectivity2

/** Whether the app's networking is blocked; [AppConnectivityModeManager] sets it for each mode. */
open class NetworkingBlocker {
    @Volatile
    private var blocked = false

    fun setBlocked(blocked: Boolean) {
        this.blocked = blocked
    }

    fun isBlocked(): Boolean = blocked
}
