package app.coroutines

import app.network.quality.PreferredQualitySetting
import app.networksettings.DisabledCellularQualityProvider
import app.resolve.Result
import kotlinx.coroutines.flow.MutableStateFlow
import qualitysettings.PreferredQualitySettingsDataSource

/**
 * The member's preferred stream qualities, and the local choice of the "Disabled" cellular
 * quality, which turns playback over cellular off.
 */
class PreferredQualitySettingsRepo(
    private val preferredQualitySettingsDataSource: PreferredQualitySettingsDataSource,
    private val disabledCellularQualitySettingDataSource: DisabledCellularQualityProvider,
) {
    suspend fun fetchSettings(memberId: Long): Result<List<PreferredQualitySetting>> =
        preferredQualitySettingsDataSource.fetchSettings(memberId)

    suspend fun useDisabledCellularQuality(): Boolean =
        disabledCellularQualitySettingDataSource.readUseDisabledCellularQuality()

    /** The Disabled-cellular choice last written in this run; null until one is written. */
    val cachedPlaying = MutableStateFlow<Boolean?>(null)

    /** True when the member picks the Disabled cellular quality, false when any other. */
    suspend fun setCellularQuality(disabled: Boolean) {
        disabledCellularQualitySettingDataSource.writeUseDisabledCellularQuality(disabled)
        cachedPlaying.value = disabled
    }
}
