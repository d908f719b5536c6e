/*
 * Models an online track for playback, voting and image caching. It derives its audio address, log
 * key, image type, extras and default artwork from its constructor values.
 */
package app.channel.state

import app.util.logLabel as loggableName
import java.net.URI
import org.joda.time.Duration

data class OnlineTrack(
    override val id: Long,
    override val length: Duration?,
    override val artist: String?,
    override val title: String?,
    val images: ImagesMap?,
    override val votes: TrackVotes?,
    val contentAccessibility: PlaybackObserver?,
    val content: Content?,
    val mix: Boolean?,
) : Track2, Playable, VotableTrack {

    /**
     * Takes only the first audio asset, and is null when content, its asset list or that list's
     * first entry is missing.
     */
    override val audioUri: URI? = content?.audioAssets?.firstOrNull()?.uri
    /**
     * Computed once at construction, so it reflects only the values passed in.
     */
    override val key: String = "OnlineTrack(#$id|\"${loggableName(this)}\")"

    override fun getType(): CacheableImageType = CacheableImageType.TRACK

    override fun describe(): String = key

    /** The artwork addresses by image name; none when the track has no images. */
    override fun getExtras(): Map<String, String> = images.orEmpty()

    /**
     * Null both when there are no images and when no entry exists under the default size key.
     */
    override fun artwork(): String? = images?.get(ArtworkSize.DEFAULT.key)
}
