/*
 * Tracks whether the device has validated internet by handling ConnectivityManager network
 * callbacks and publishing Connected(metered) or DisconnectedState through a MutableStateFlow that
 * starts as DisconnectedState. A capabilities callback that already shows validated internet sets
 * the state directly. Other callbacks hand recompute to one of two Debouncers. recompute re-reads
 * the active network from ConnectivityManager. Each callback cancels the other Debouncer before
 * triggering its own.
 */
package app.connectivity

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.connectivity2.Connected
import app.connectivity2.DisconnectedState
import app.connectivity2.InternetConnectivityMonitor
import app.connectivity2.InternetState as InternetConnectivityState
import app.log.TaggedLogger
import app.resolve.EmptyContextProvider
import kotlinx.coroutines.flow.MutableStateFlow
import org.joda.time.Duration
import util.Debouncer

class InternetConnectivityMonitorImpl(
    private val connectivityManager: ConnectivityManager,
    coroutineScope: EmptyContextProvider,
) : ConnectivityManager.NetworkCallback(), InternetConnectivityMonitor {

    private val logger = TaggedLogger("InternetConnectivityMonitorImpl")

    /**
     * Triggered after loss, unavailability or a capability change without validated internet, with
     * a 500 ms duration.
     */
    private val debouncedRecompute = Debouncer(
        coroutineScope,
        Duration.millis(500L)
    ) { recompute() }

    /**
     * Triggered only from onAvailable, with a longer 1000 ms duration, which leaves room for
     * onCapabilitiesChanged to cancel it and set the state itself.
     */
    private val fallbackRecompute = Debouncer(
        coroutineScope,
        Duration.millis(1000L)
    ) { recompute() }

    private val mutableState: MutableStateFlow<InternetConnectivityState> =
        MutableStateFlow(DisconnectedState)

    override val state = mutableState

    /**
     * Checks the current default network, not the one given to a callback. A null active network
     * and null capabilities both end in DisconnectedState. Example: INTERNET and VALIDATED present
     * but NOT_METERED absent gives Connected(metered = true).
     */
    private fun recompute() {
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork == null) {
            logger.debug("Recompute: activeNetwork is null. Setting Disconnected.")
            mutableState.value = DisconnectedState
            return
        }

        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)

        if (capabilities != null &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        ) {
            val metered = !capabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED
            )
            logger.debug("Recompute: validated internet. Setting Connected(metered=$metered).")
            mutableState.value = Connected(metered)
        } else {
            logger.debug("Recompute: no validated internet. Setting Disconnected.")
            mutableState.value = DisconnectedState
        }
    }

    override fun onAvailable(network: Network) {
        logger.debug("Network available. Scheduling fallback recompute.")
        // Availability alone never sets Connected; the state changes only through recompute or a
        // capabilities callback.
        debouncedRecompute.cancel()
        fallbackRecompute.trigger()
    }

    override fun onLost(network: Network) {
        logger.debug("Network lost. Scheduling debounced recompute.")
        fallbackRecompute.cancel()
        debouncedRecompute.trigger()
    }

    override fun onUnavailable() {
        logger.debug("Network unavailable. Scheduling debounced recompute.")
        fallbackRecompute.cancel()
        debouncedRecompute.trigger()
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        logger.debug("Network capabilities changed.")
        // Both pending recomputes are cancelled because this callback brings its own capabilities
        // to decide from.
        fallbackRecompute.cancel()
        debouncedRecompute.cancel()
        // Validated internet sets the state at once, with no Debouncer. Anything else defers to
        // recompute, which checks the active network.
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        ) {
            val metered = !networkCapabilities.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_NOT_METERED
            )
            logger.debug("Validated internet detected. Setting Connected(metered=$metered).")
            mutableState.value = Connected(metered)
        } else {
            logger.debug("No validated internet. Scheduling debounced recompute.")
            debouncedRecompute.trigger()
        }
    }
}
