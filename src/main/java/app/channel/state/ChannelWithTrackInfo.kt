/*
 * Bundles a channel with its optional current event, optional current track and whether it is
 * followed.
 */
package app.channel.state

import app.filters.Channel
import app.model2.UpcomingEvent

data class ChannelWithTrackInfo(
    val channel: Channel,
    val currentEvent: UpcomingEvent?,
    val channelCurrentTrack: ChannelCurrentTrack?,
    val isFollowed: Boolean,
)
