/*
 * Maps the service's record of a channel's current track to the app's ChannelCurrentTrack, keeping
 * the channel id and key, with no track when the record has none, and with no length or start time
 * when either is missing or the start time cannot be parsed.
 */
package app.events

import app.channel.state.ChannelCurrentTrack
import app.channel.state.CurrentTrack
import com.obrezo.framework.networking.dataTransferObjects.ChannelCurrentTrackDto
import kotlin.math.roundToLong
import org.joda.time.DateTime
import org.joda.time.Duration

/** A channel's current track as the service lists it (moved out of the glide bag's z). */
fun toChannelCurrentTrack(dto: ChannelCurrentTrackDto): ChannelCurrentTrack {
            return ChannelCurrentTrack(
                track = dto.currentTrack?.let { track ->
                    CurrentTrack(
                        id = track.id,
                        artist = track.displayArtist,
                        title = track.displayTitle,
                        length = track.durationSeconds?.let {
                            // Fractional seconds become whole milliseconds, rounded to nearest:
                            // 2.5 gives 2500.
                            Duration.millis((it.toFloat() * 1000.0).roundToLong())
                        }
                    )
                },
                channelId = dto.channelId,
                channelKey = dto.channelKey,
                startTime = dto.currentTrack?.startTime?.let { timestamp ->
                    try {
                        // An ISO 8601 timestamp is expected.
                        DateTime.parse(timestamp)
                    } catch (e: Exception) {
                        // A malformed timestamp leaves only the start time empty, not the whole
                        // mapping failed.
                        null
                    }
                }
            )
}
