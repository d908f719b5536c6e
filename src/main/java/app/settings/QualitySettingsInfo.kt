package app.settings

import app.network.quality.QualitySetting

/**
 * The quality settings information
 */
internal data class QualitySettingsInfo(
    val selectedQuality: QualitySetting,
    val availableQualitySetting: List<QualitySetting>,
)
