package app.networksettings

import app.storage.KeyValueStore

private const val USE_DISABLED_CELLULAR_QUALITY_KEY = "useDisabledCellularQuality"

class DisabledCellularQualityProvider(private val stringKeyValueAdapter: KeyValueStore) {
    /**
     * A missing key, or a stored value that is not "true" or "false", reads as false.
     */
    suspend fun readUseDisabledCellularQuality(): Boolean =
        stringKeyValueAdapter.getBoolean(USE_DISABLED_CELLULAR_QUALITY_KEY) ?: false

    suspend fun writeUseDisabledCellularQuality(value: Boolean) =
        stringKeyValueAdapter.putBoolean(USE_DISABLED_CELLULAR_QUALITY_KEY, value)
}
