/*
 * Pairs a chosen quality id with the connection and network type it applies to; the device
 * category may be null.
 */
package app.network.quality

data class PreferredQualitySetting(
    val qualityId: Long,
    val clientDeviceCategory: ConnectionType?,
    val connectionClass: NetworkType,
)
