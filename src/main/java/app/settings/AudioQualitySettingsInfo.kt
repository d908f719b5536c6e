package app.settings

import app.network.quality.QualitySetting

/**
 * Holds info about the audio quality settings
 */
internal data class AudioQualitySettingsInfo(
    val cellularQuality: QualitySetting,
    val wifiQuality: QualitySetting,
)
