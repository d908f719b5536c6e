/*
 * Checks how the connectivity monitor turns network capability callbacks into its state. A network
 * with only the internet capability stays disconnected. Adding validation makes it connected, and
 * adding not-metered flips the connected state's flag from true to false. One capabilities object
 * gains a capability between steps and is fed to the callback again, so each assertion sees all
 * the capabilities added so far.
 */
package app.connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.connectivity2.Connected
import app.connectivity2.DisconnectedState
import app.resolve.EmptyContextProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class InternetConnectivityMonitorImplTest {
    @Test
    fun onlyValidatedInternetCountsAsConnected() {
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val monitor = InternetConnectivityMonitorImpl(connectivityManager, EmptyContextProvider())
        // The network and capabilities are Robolectric shadow objects, so no system callback is
        // registered; the test calls onCapabilitiesChanged itself.
        val network = ShadowNetwork.newInstance(1)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)

        monitor.onCapabilitiesChanged(network, capabilities)
        assertEquals(DisconnectedState, monitor.state.value)

        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        monitor.onCapabilitiesChanged(network, capabilities)
        // The flag is true while NOT_METERED is absent and becomes false once it is added below.
        assertEquals(Connected(true), monitor.state.value)

        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)
        monitor.onCapabilitiesChanged(network, capabilities)
        assertEquals(Connected(false), monitor.state.value)
    }
}
