package app.channel.follow

import app.utils.AppUtils

/**
 * Track metadata, one kind of AppUtils usable as nowPlayingInfo.
 */
data class Data(
    val artist: String,
    val title : String,
    val isLive   : Boolean
) : AppUtils()
