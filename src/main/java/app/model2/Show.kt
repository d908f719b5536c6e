package app.model2

import app.channel.state.Artist
import app.channel.state.ContentAvailability
import app.channel.state.ArtworkSize
import app.channel.state.ArtworkTarget
import app.channel.state.ContentItem
import app.channel.state.ContentItem2
import app.channel.state.ShowSlug
import app.filters.Channel
import content.ContentRef
import node.ContentNodeImpl
import node.ContentNodeOwner
import org.joda.time.DateTime

/** Represents a show. */
data class Show(
    val id: Long,
    val parentShowId: Long?,
    val name: String?,
    val artistsTagline: String?,
    val artists: List<Artist>?,
    val description: String?,
    val descriptionHtml: String?,
    val assetId: Long?,
    val channels: List<Channel>?,
    /** Upcoming event start time. */
    val nextStartAt: DateTime?,
    /** Upcoming event end time. */
    val nextEndAt: DateTime?,
    val humanReadableSchedule: List<String>?,
    val slug: String,
    val following: Boolean?,
    val upcomingEvent: UpcomingEvent?,
    override val images: ImagesConfiguration?
) : ContentItem, ContentRef, ContentItem2, ContentNodeOwner, ContentAvailability, app.playlists.Identity {
    override fun kind() = app.playlists.FollowShow
    /**
     * Combines id and slug, e.g. id 7 and slug "jazz" give Show(#7|"jazz"). Also used as
     * describe() text and inside UpcomingEvent.describe().
     */
    val cacheKey = "Show(#${id}|\"${slug}\")"

    override val artworkTarget = ShowSlug(slug)
    override val slugKey2: ArtworkTarget get() = artworkTarget
    override val title: String get() = name.orEmpty()

    /**
     * Created once per Show and given this instance.
     */
    override val contentNode =
        ContentNodeImpl(this)

    override fun describe() = cacheKey

    /**
     * Null when channels is null or empty.
     */
    fun firstChannel(): Channel? = channels?.firstOrNull()

    /** The show's artwork addresses by size name; null when it has none. */
    fun artworkImages(): ImagesConfiguration? = images

    /** The address of the show's default artwork; null when it has none. */
    fun artworkUrl(): String? = images?.get(ArtworkSize.DEFAULT.key)
}
