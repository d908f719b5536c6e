package app.episodes

import app.filters.Channel

/**
 * Every field is nullable, including isPlaying, so any may be absent.
 */
data class HeaderBannerInfo(
    val title: String?,
    val artist: String?,
    val periodicality: String?,
    val time: String?,
    val channel: Channel?,
    val imageTemplate: String?,
    val isPlaying: Boolean?,
    /** Whether the member follows the show; null while unknown. */
    val followed: Boolean? = null,
)
