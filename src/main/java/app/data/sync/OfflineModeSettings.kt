package app.data.sync

import app.offline.cleanup.SyncNetwork
import kotlinx.coroutines.flow.MutableStateFlow
import org.joda.time.Duration
import app.storage.KeyValueStore

class OfflineModeSettings(
    private val keyValueStore: KeyValueStore,
) {
    private val durationFlow = MutableStateFlow<Duration?>(null)

    /**
     * State of the user's offline content sync target duration. A `null` state means that the settings have yet
     * to be read from storage (see [updateTargetDuration]).
     */
    val targetDuration = durationFlow

    private val wifiOnlyFlow = MutableStateFlow<SyncNetwork?>(null)
    val allowSyncViaWifiOnly = wifiOnlyFlow

    private var contentTargetDuration: Duration? = null // cache

    suspend fun saveSyncNetwork(network: SyncNetwork?) {
        // Only a Boolean is persisted, so null and WIFI_AND_CELLULAR both store false. Null is
        // emitted as given, but after updateTargetDuration it reads back as WIFI_AND_CELLULAR.
        keyValueStore.putBoolean(WIFI_ONLY_ALLOWED_KEY, network == SyncNetwork.WIFI)
        wifiOnlyFlow.emit(network)
    }

    suspend fun saveTargetDuration(duration: Duration) {
        // The duration is stored in milliseconds: 2 hours is stored as 7200000.
        keyValueStore.putLong(CONTENT_TARGET_DURATION_KEY, duration.millis)
        contentTargetDuration = duration
        durationFlow.emit(duration)
    }

    /**
     * Removes both stored settings and resets the flows to null, meaning not read yet. The next
     * updateTargetDuration falls back to WIFI.
     */
    suspend fun reloadSettings() {
        contentTargetDuration = null
        keyValueStore.remove(CONTENT_TARGET_DURATION_KEY)
        keyValueStore.remove(WIFI_ONLY_ALLOWED_KEY)
        durationFlow.emit(null)
        wifiOnlyFlow.emit(null)
    }

    // Wi-Fi only is the default when nothing is stored
    suspend fun readWifiOnly() = keyValueStore.getBoolean(WIFI_ONLY_ALLOWED_KEY) ?: true

    /**
     * Reload the sync network and the content target duration from storage.
     */
    suspend fun updateTargetDuration() {
        val wifiOnly = readWifiOnly()
        val network = if (wifiOnly) SyncNetwork.WIFI else SyncNetwork.WIFI_AND_CELLULAR
        contentTargetDuration = keyValueStore.getDuration(CONTENT_TARGET_DURATION_KEY)
        wifiOnlyFlow.emit(network)
        durationFlow.emit(contentTargetDuration)
    }

    private companion object {
        private const val CONTENT_TARGET_DURATION_KEY = "offlineModeContentTargetDuration"
        private const val WIFI_ONLY_ALLOWED_KEY = "allowOfflineSyncViaWifiOnly"
    }
}
