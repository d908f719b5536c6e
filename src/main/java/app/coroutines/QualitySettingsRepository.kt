package app.coroutines

import api.QualityApi
import app.network.quality.ContentFormat
import app.network.quality.ContentQuality
import app.network.quality.ConnectionType
import app.network.quality.QualitySetting
import app.resolve.Result
import app.resolve.map
import com.obrezo.framework.networking.dataTransferObjects.QualitySettingDto

/**
 * The stream qualities the service offers, per connection class ("cellular", "wifi") or all of
 * them, and the member's choice of one for a connection class.
 */
class QualitySettingsRepository(private val apiService: QualityApi) {

    /** The qualities offered on the connection class; the one the service marks default is selected. */
    suspend fun fetchQualities(connectionClass: String): Result<List<QualitySetting>> =
        apiService.getQualities(connectionClass).map { it.map(::toQualitySetting) }

    /** Every quality the service offers, whatever the connection. */
    suspend fun fetchDefaultQualities(): Result<List<QualitySetting>> =
        apiService.getAllQualities().map { it.map(::toQualitySetting) }

    /** Stores the member's quality for the connection class, as chosen on this mobile device. */
    suspend fun setSetting(memberId: Long, qualityId: Long, connectionClass: String): Result<Unit> =
        apiService.setPreferredQuality(memberId, qualityId, connectionClass, ConnectionType.MOBILE.name.lowercase())

    private fun toQualitySetting(dto: QualitySettingDto) = QualitySetting(
        dto.id,
        dto.name,
        dto.key,
        dto.position,
        dto.contentFormat.let { ContentFormat(it.id, it.extension, it.key, it.mimeType, it.name) },
        dto.contentQuality.let { ContentQuality(it.id, it.key, it.kiloBitrate, it.name) },
        dto.isDefault,
    )
}
