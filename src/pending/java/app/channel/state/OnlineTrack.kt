package app.channel.state

import app.compose.screens.loggableName
import java.net.URI
import org.joda.time.Duration

data class OnlineTrack(
    override val id: Long,
    override val length: Duration?,
    override val artist: String?,
    override val title: String?,
    override val images: ImagesMap?,
    override val votes: TrackVotes?,
    val contentAccessibility: PlaybackObserver?,
    val content: Content?,
    val mix: Boolean?,
) : Track, Playable {

    /**
     * Null when there is no content, no asset list, or the list is empty.
     */
    override val uri: URI? = content?.audioAssets?.firstOrNull()?.uri
    /**
     * Only the id and loggable name go into the log text.
     */
    override val description: String = "OnlineTrack(#$id|\"${loggableName(this)}\")"
}
