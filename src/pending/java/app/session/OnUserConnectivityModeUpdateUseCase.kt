package app.session

import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.ConnectivityMode

/**
 * Hands view models the user's connectivity mode (online, offline, no internet) from the
 * connectivity mode manager.
 */
class OnUserConnectivityModeUpdateUseCase(val state: AppConnectivityModeManager) {

    fun currentMode(): ConnectivityMode = state.userConnectivityModeFlow.value

    fun loadConnectivityMode(): ConnectivityMode = currentMode()
}
