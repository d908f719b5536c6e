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
)
