package app.channel.follow

import app.channel.state.NowPlayingState

/**
 * Track metadata, one kind of NowPlayingState usable as nowPlayingInfo.
 */
data class Data(
    val artist: String,
    val title : String,
    val isLive   : Boolean
) : NowPlayingState
