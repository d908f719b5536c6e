package app.networksettings

import app.storage.KeyValueAdapter

private const val USE_DISABLED_CELLULAR_QUALITY_KEY = "useDisabledCellularQuality"

class DisabledCellularQualityProvider(private val stringKeyValueAdapter: KeyValueAdapter) {
    /**
     * A missing key reads as false; a stored non-Boolean value throws ClassCastException.
     */
    suspend fun readUseDisabledCellularQuality(): Boolean =
        stringKeyValueAdapter.readValueOrNull(USE_DISABLED_CELLULAR_QUALITY_KEY) as Boolean? ?: false
}
