package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * What a channel plays now, as currently_playing sends it; mapped to the app's ChannelCurrentTrack.
 */
@JsonClass(generateAdapter = false)
data class ChannelCurrentTrackDto(
    @Json(name = "channel_id") val channelId: Long,
    @Json(name = "channel_key") val channelKey: String?,
    @Json(name = "current_track") val currentTrack: CurrentTrackDto?,
) {
    /** The playing track; its duration comes in (possibly fractional) seconds. */
    data class CurrentTrackDto(
        val id: Long,
        @Json(name = "display_artist") val displayArtist: String?,
        @Json(name = "display_title") val displayTitle: String?,
        @Json(name = "start_time") val startTime: String?,
        @Json(name = "duration") val durationSeconds: Double?,
    )
}
