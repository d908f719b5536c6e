package app.filters

import app.artwork.ContentState
import app.artwork.Content
import app.artwork.ContentId
import app.artwork.RadioByIdContent
import app.artwork.ResolvedRadioContent
import app.channel.state.ArtworkTarget
import app.channel.state.CacheableImageType
import app.channel.state.ChannelId
import app.channel.state.ContentItem
import app.channel.state.ImageSourceOwner
import app.channel.state.Playable
import app.display.ContentDisplay

/**
 * A radio channel as the app holds it, mapped from the API's channel.
 */
data class Channel(
    val id: Long,
    val key: String,
    val name: String,
    val images: Map<String, String>,
    val assetId: Long?,
    val assetUrl: String?,
    val curator: String?,
    val description: String?,
    val relatedChannels: List<SimilarChannel>?,
    val adDfpUnitId: String?,
    val channelFilterIds: List<Long>?,
) : Playable, ImageSourceOwner, ContentDisplay, ContentState, ContentItem, app.playlists.Identity {
    override fun kind() = app.playlists.FollowChannel
    /** For example, id 7 with key jazz gives Channel(#7|jazz). */
    override val label: String get() = "Channel(#$id|$key)"
    override val title: String get() = name
    val idKey: ContentId get() = RadioByIdContent(id)
    override fun contentId(): ContentId = idKey
    val artworkKey: ArtworkTarget get() = ChannelId(id)
    /** Channel pages are addressed by the channel key. */
    val slug: String get() = key

    override fun getType(): CacheableImageType = CacheableImageType.CHANNEL

    override fun getExtras(): Map<String, String> = images

    /** Played from all channels unless a caller resolves it in another list. */
    override fun ref(): Content = ResolvedRadioContent(this, All)
}
