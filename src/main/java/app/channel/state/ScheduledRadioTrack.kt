/*
 * Models a track scheduled on radio, with playback, voting and image-caching data like an online
 * track plus a start time and event id. Both scheduling values are built into its key.
 */
package app.channel.state

import app.util.logLabel as loggableName
import java.net.URI
import org.joda.time.DateTime
import org.joda.time.Duration

data class ScheduledRadioTrack(
    override val id: Long,
    override val length: Duration?,
    override val artist: String?,
    override val title: String?,
    val images: ImagesMap?,
    override val votes: TrackVotes?,
    val contentAccessibility: PlaybackObserver?,
    val content: Content?,
    val mix: Boolean?,
    val startsAt: DateTime,
    val eventId: Long,
) : Track, Playable, VotableTrack {

    /**
     * Uses the first audio asset only and is null if any link in the chain is missing.
     */
    override val audioUri: URI? = content?.audioAssets?.firstOrNull()?.uri
    /**
     * Including startsAt and eventId gives two scheduled plays of the same track id distinct keys.
     */
    override val key: String =
        "ScheduledRadioTrack(#$id|\"${loggableName(this)}\",startsAt=$startsAt,eventId=$eventId)"

    override fun getType(): CacheableImageType = CacheableImageType.TRACK

    /** The artwork addresses by image name; none when the track has no images. */
    override fun getExtras(): Map<String, String> = images.orEmpty()

}
