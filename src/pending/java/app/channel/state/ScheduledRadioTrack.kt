package app.channel.state

import app.compose.screens.loggableName
import java.net.URI
import org.joda.time.DateTime
import org.joda.time.Duration

data class ScheduledRadioTrack(
    override val id: Long,
    override val length: Duration?,
    override val artist: String?,
    override val title: String?,
    override val images: ImagesMap?,
    override val votes: TrackVotes?,
    val contentAccessibility: PlaybackObserver?,
    val content: Content?,
    val mix: Boolean?,
    val startsAt: DateTime,
    val eventId: Long,
) : Track, Playable {

    /**
     * Only the first audio asset is played; null when content or assets are absent or empty.
     */
    override val uri: URI? = content?.audioAssets?.firstOrNull()?.uri
    /**
     * Start time and event id distinguish repeated scheduled plays of one track.
     */
    override val description: String =
        "ScheduledRadioTrack(#$id|\"${loggableName(this)}\",startsAt=$startsAt,eventId=$eventId)"

}
