/*
 * Builds one of four kinds of object per call, chosen by the index fixed at construction: a
 * TimeTicker for 0 and 1, an OfflineModeCoordinator for 2, a PreferredQualitySettingsRepo for 3,
 * and an InternetConnectivityMonitorImpl for any other value. Each branch reads both providers and
 * casts their results to the types it expects, so a provider bound to the wrong type fails with
 * ClassCastException inside get() rather than when the factory is created. The coordinator input
 * and the quality settings repo link this class to ManagerProvider: its index 2 builds the
 * OfflineBufferReconciliationCoordinator read here, and its index 4 reads the repo built here.
 */
package app.injection

import android.content.Context
import android.net.ConnectivityManager
import app.resolve.EmptyContextProvider
import app.connectivity.InternetConnectivityMonitorImpl
import time.TimeManager
import app.offline.cleanup.OfflineBufferReconciliationCoordinator
import app.offline.cleanup.OfflineContentManager
import app.offline.cleanup.OfflineModeCoordinator
import app.coroutines.PreferredQualitySettingsRepo
import app.networksettings.DisabledCellularQualityProvider as DisabledCellularQualitySettingDataSource
import qualitysettings.PreferredQualitySettingsDataSource
import timing.TimeTicker
import dagger.internal.Factory
import dagger.internal.Provider

class CoreServiceProvider(
    o: Any?,
    @JvmField val primaryProvider: Provider<*>,
    @JvmField val secondaryProvider: Provider<*>,
    @JvmField val index: Int
) : Factory<Any> {

    /**
     * Each call constructs a new object and nothing is cached in this class, so whether callers
     * share one instance depends on how this factory is scoped by whoever holds it.
     */
    override fun get(): Any {
        when (index) {
            0 -> {
                // Indexes 0 and 1 take the same two inputs in the same slots and build the same
                // TimeTicker type.
                val timeManager = primaryProvider.get() as TimeManager
                val coroutineScope = secondaryProvider.get() as EmptyContextProvider
                return TimeTicker(timeManager, coroutineScope)
            }
            1 -> {
                val timeManager = primaryProvider.get() as TimeManager
                val coroutineScope = secondaryProvider.get() as EmptyContextProvider
                return TimeTicker(timeManager, coroutineScope)
            }
            2 -> {
                val offlineModeContentManager = primaryProvider.get() as OfflineContentManager
                // This is the type ManagerProvider index 2 returns.
                val offlineBufferReconciliationCoordinator = secondaryProvider.get() as OfflineBufferReconciliationCoordinator
                return OfflineModeCoordinator(offlineModeContentManager, offlineBufferReconciliationCoordinator)
            }
            3 -> {
                val preferredQualitySettingsDataSource = primaryProvider.get() as PreferredQualitySettingsDataSource
                val disabledCellularQualitySettingDataSource = secondaryProvider.get() as DisabledCellularQualitySettingDataSource
                return PreferredQualitySettingsRepo(preferredQualitySettingsDataSource, disabledCellularQualitySettingDataSource)
            }
            else -> {
                // Any index other than 0 to 3 lands here, negative or large values included; for
                // example index 4 and index 9 both yield a connectivity monitor.
                val appContext = primaryProvider.get() as Context
                val coroutineScope = secondaryProvider.get() as EmptyContextProvider
                // Going through applicationContext keeps the manager off any shorter-lived Context. A
                // null result makes the cast below throw.
                val systemService = appContext.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                val manager = systemService as ConnectivityManager
                // The monitor gets the same manager it is then registered with.
                val monitor = InternetConnectivityMonitorImpl(manager, coroutineScope)
                // The monitor is the default network's callback: the system reports that
                // network's changes to it from now on.
                manager.registerDefaultNetworkCallback(monitor)
                // Every call registers a fresh monitor with the ConnectivityManager, so calling
                // get() several times leaves that many callbacks registered at once.
                return monitor
            }
        }
    }
}
