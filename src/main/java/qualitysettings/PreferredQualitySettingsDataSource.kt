package qualitysettings

import api.QualityApi
import app.network.quality.ConnectionType
import app.network.quality.NetworkType
import app.network.quality.PreferredQualitySetting
import app.resolve.Result
import app.resolve.map

/**
 * The member's preferred qualities as the service stores them, one per connection class and
 * device category. Entries for a connection class this app does not know are left out.
 */
class PreferredQualitySettingsDataSource(private val apiService: QualityApi) {

    suspend fun fetchSettings(memberId: Long): Result<List<PreferredQualitySetting>> =
        apiService.getPreferredQualities(memberId).map { settings ->
            settings.mapNotNull { dto ->
                NetworkType.entries.firstOrNull { it.name.equals(dto.connectionClass, ignoreCase = true) }?.let { networkType ->
                    PreferredQualitySetting(
                        dto.qualityId,
                        ConnectionType.entries.firstOrNull { it.name.equals(dto.clientDeviceCategory, ignoreCase = true) },
                        networkType,
                    )
                }
            }
        }
}
