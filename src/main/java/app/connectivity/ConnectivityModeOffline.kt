package app.connectivity

import app.connectivity2.ConnectivityMode
import app.connectivity2.NoInternetMode
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode

/**
 * Whether offline playback is open in this user connectivity mode: in the offline modes, or where
 * the online and no-internet modes carry offline mode as available (eligible user and a config).
 */
val ConnectivityMode.isOfflineConnectivity: Boolean
    get() = when (this) {
        is OfflineMode -> true
        is OnlineMode -> offlineModeAvailable
        is NoInternetMode -> offlineModeAvailable
        else -> false
    }
