/*
 * Reads the current value of the manager's user connectivity mode flow on each call and casts it
 * to ConnectivityMode, so a value of any other type throws.
 */
package app.bridge2

import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.ConnectivityMode

// Every variant keeps the same manager.
class ConnectivityModeHolder(
    @JvmField val connectivityModeManager: AppConnectivityModeManager,
    variant: Int,
) {
    fun currentMode(): ConnectivityMode {
        return connectivityModeManager.userConnectivityModeFlow.value as ConnectivityMode
    }
}
