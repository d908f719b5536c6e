/*
 * Reads and writes app settings through a KeyValueStore and turns missing values into defaults: a
 * missing schema version reads as 0, a missing timestamp as null, and a missing boolean as the
 * caller's default.
 */
package app.keyvalue

import org.joda.time.DateTime
import app.storage.KeyValueStore

class AppPreferences(
    val keyValueAdapter: KeyValueStore,
) {
    suspend fun getImageCacheSchemaVersion(): Int {
        return keyValueAdapter.getInt("imageCacheSchemaVersion") ?: 0
    }

    suspend fun getNonOnlineStreakStartTimestamp(): DateTime? {
        // The stored long is read as epoch milliseconds, which is how Joda's DateTime(long)
        // constructor reads it.
        return keyValueAdapter.getLong("nonOnlineStreakStartTimestamp")?.let { DateTime(it) }
    }

    suspend fun getHideSpecialOfferBannerTimestamp(): DateTime? {
        return keyValueAdapter.getLong("hideSpecialOfferBannerTimestamp")?.let { DateTime(it) }
    }

    suspend fun getBoolean(key: String, default: Boolean): Boolean {
        return keyValueAdapter.getBoolean(key) ?: default
    }

    suspend fun setBoolean(key: String, value: Boolean) {
        keyValueAdapter.putBoolean(key, value)
    }
}
