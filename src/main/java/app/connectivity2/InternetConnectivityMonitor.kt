package app.connectivity2

import kotlinx.coroutines.flow.StateFlow

/** Whether the active network has validated internet: [Connected] or [DisconnectedState]. */
interface InternetConnectivityMonitor {
    val state: StateFlow<InternetState>
}
