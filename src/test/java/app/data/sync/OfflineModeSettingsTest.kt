/*
 * Checks that OfflineModeSettings persists the target duration and sync network in a key-value
 * store, and that a new instance over the same store picks them up. It also checks that
 * reloadSettings empties the store, after which there is no target duration and sync falls back to
 * Wi-Fi only.
 */
package app.data.sync

import app.offline.cleanup.SyncNetwork
import app.storage.MemoryKeyValueStore
import kotlinx.coroutines.runBlocking
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class OfflineModeSettingsTest {
    @Test
    fun savedSettingsReadBackAndAReloadFallsBackToWifiOnly() = runBlocking {
        val store = MemoryKeyValueStore()
        val settings = OfflineModeSettings(store)
        settings.saveTargetDuration(Duration.standardHours(2))
        settings.saveSyncNetwork(SyncNetwork.WIFI_AND_CELLULAR)
        // The duration is stored as a millisecond string: 2 h = 2 × 3,600,000 = 7,200,000.
        assertEquals("7200000", store.values["offlineModeContentTargetDuration"])

        val reread = OfflineModeSettings(store)
        // The new instance's values are asserted only after updateTargetDuration has read the
        // store.
        reread.updateTargetDuration()
        assertEquals(Duration.standardHours(2), reread.targetDuration.value)
        assertEquals(SyncNetwork.WIFI_AND_CELLULAR, reread.allowSyncViaWifiOnly.value)

        reread.reloadSettings()
        // The store is left with no keys at all, not merely without these two settings.
        assertTrue(store.values.isEmpty())
        reread.updateTargetDuration()
        assertNull(reread.targetDuration.value)
        assertEquals(SyncNetwork.WIFI, reread.allowSyncViaWifiOnly.value)
    }
}
