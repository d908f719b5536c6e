package app.session

import app.connectivity2.ConnectivityMode
import kotlinx.coroutines.flow.StateFlow

/**
 * Hands view models the user's connectivity mode (online, offline, no internet): the connectivity
 * mode manager's userConnectivityModeFlow.
 */
class OnUserConnectivityModeUpdateUseCase(val state: StateFlow<ConnectivityMode>) {

    fun currentMode(): ConnectivityMode = state.value

    fun loadConnectivityMode(): ConnectivityMode = currentMode()
}
