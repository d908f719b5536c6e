package app.network.quality

/**
 * A stream quality the member can pick. The repository's Disabled option is built from id, name
 * and key alone; qualities from the server also carry their position, format and bit rate.
 * [selected] marks the quality chosen for a network type.
 */
data class QualitySetting(
    val id: Long,
    val name: String,
    val key: String,
    val position: Int = 0,
    val contentFormat: ContentFormat? = null,
    val contentQuality: ContentQuality? = null,
    val selected: Boolean? = null,
) {
    /** The key for the Disabled option, else the name with its bit rate, e.g. "High (320 kbps)". */
    fun prettyDescription(): String =
        contentQuality?.let { "$name (${it.kiloBitrate} kbps)" } ?: key
}
