package app.channel.follow

import app.channel.state.NowPlayingState

/**
 * Track metadata, one kind of NowPlayingState usable as nowPlayingInfo: the lines a channel cell
 * shows under its title, and whether it marks the channel as live.
 */
data class ChannelNowPlayingInfo(
    val primaryLine: String,
    val secondaryLine : String,
    val showIndicator   : Boolean
) : NowPlayingState
