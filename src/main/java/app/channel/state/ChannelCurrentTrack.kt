/*
 * Holds a channel's id and optional key, plus an optional track and start time.
 */
package app.channel.state

import org.joda.time.DateTime

data class ChannelCurrentTrack(
    val track: Track?,
    val channelId: Long,
    val channelKey: String?,
    val startTime: DateTime?,
)
