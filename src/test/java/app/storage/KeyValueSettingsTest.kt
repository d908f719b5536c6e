/*
 * Checks several stores layered on MemoryKeyValueStore and reads its raw values map to see exactly
 * which strings each one writes. AppPreferences parses the stored strings and gives defaults for
 * missing keys. PendingPurchaseRepository keeps a purchase together with its member under prefixed
 * keys. KeepScreenOnNotifier stores a value before its subscribers hear it.
 * DisabledCellularQualityProvider treats only "true" as true.
 */
package app.storage

import app.coroutines.AppSettingsRepository
import app.factories.PendingPurchaseRepository
import app.keyvalue.AppPreferences
import app.network.quality.KeepScreenOnNotifier
import app.networksettings.DisabledCellularQualityProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class KeyValueSettingsTest {
    /**
     * JUnit creates a new instance of the test class for every test, so each test starts with an
     * empty store.
     */
    private val store = MemoryKeyValueStore()

    @Test
    fun preferencesReadDefaultsForMissingKeysAndStoredValuesOtherwise() = runBlocking {
        val preferences = AppPreferences(store)
        // For missing keys, the schema version reads 0, the streak start reads null and getBoolean
        // returns the default it was given.
        assertEquals(0, preferences.getImageCacheSchemaVersion())
        assertNull(preferences.getNonOnlineStreakStartTimestamp())
        assertTrue(preferences.getBoolean("flag", true))

        // The values are seeded as raw strings, and the preferences parse them into an Int and a
        // time value when read.
        store.put("imageCacheSchemaVersion", "3")
        store.put("nonOnlineStreakStartTimestamp", "1000")
        preferences.setBoolean("flag", false)
        assertEquals(3, preferences.getImageCacheSchemaVersion())
        // The stored "1000" comes back as a time whose millis are 1000.
        assertEquals(1000L, preferences.getNonOnlineStreakStartTimestamp()!!.millis)
        assertFalse(preferences.getBoolean("flag", true))
    }

    @Test
    fun pendingPurchaseIsKeptOnlyWithAMemberAndReplacesTheOldOne() = runBlocking {
        val repository = PendingPurchaseRepository(store)
        repository.savePendingPurchase("first", "member-1")
        // Saving with a member writes two prefixed keys, one for the purchase and one for its
        // member id.
        assertEquals("first", store.values["PendingPurchaseStorage_PENDING_PURCHASE"])
        assertEquals("member-1", store.values["PendingPurchaseStorage_PENDING_PURCHASE_MEMBER_ID"])

        // Saving with a null member removes both keys rather than keeping a purchase without an
        // owner, so the store ends up empty.
        repository.savePendingPurchase("second", null)
        assertTrue(store.values.isEmpty())

        store.put("PendingPurchaseStorage_RECENT_PURCHASE_DESCRIPTION", "monthly")
        repository.clearRecentPurchaseDescription()
        // Clearing removes the description key, which was the only entry, so the store is empty
        // again.
        assertTrue(store.values.isEmpty())
    }

    @Test
    fun keepScreenOnIsStoredBeforeSubscribersHearIt() = runBlocking {
        val preferences = AppPreferences(store)
        val notifier = KeepScreenOnNotifier(AppSettingsRepository(preferences))
        val heard = mutableListOf<Pair<Boolean, String?>>()
        // Each call records the published value together with what the store holds at that moment.
        notifier.subscribers = listOf { value -> heard.add(value to store.values["keepScreenOn"]) }

        notifier.publish(true)

        // The store already held "true" when the subscriber ran, so the write comes before the
        // notification.
        assertEquals(listOf(true to "true"), heard)
        assertTrue(preferences.getBoolean("keepScreenOn", false))
    }

    @Test
    fun disabledCellularQualityReadsFalseUnlessStoredTrue() = runBlocking {
        val provider = DisabledCellularQualityProvider(store)
        assertFalse(provider.readUseDisabledCellularQuality())
        store.put("useDisabledCellularQuality", "yes")
        // Only the exact string "true" counts, so "yes" still reads false.
        assertFalse(provider.readUseDisabledCellularQuality())
        store.put("useDisabledCellularQuality", "true")
        assertTrue(provider.readUseDisabledCellularQuality())
    }
}
