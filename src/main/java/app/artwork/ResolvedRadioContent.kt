/*
 * Wraps a loaded Channel together with its list context and reads the label, title, images,
 * artwork source and content id from the channel. toShallow keeps the context but reduces the
 * channel to its key. matches accepts resolved, key-based or id-based radio content for the same
 * channel.
 */
package app.artwork

import app.channel.state.ArtworkTarget
import app.channel.state.ContentItem
import app.channel.state.ContentItem2
import app.filters.Channel
import app.filters.ListContext

/**
 * Radio content backed by a loaded [Channel].
 */
data class ResolvedRadioContent(val channel: Channel,
                                override val listContext: ListContext,) : ResolvableRadioContent, ResolvedContent,
    ContentItem2, IdentifiedContent, ContentItem, ContentState {
    override val label: String get() = channel.label
    override fun contentId(): ContentId = context
    /**
     * Fixed at construction from the channel label and the context's description.
     */
    override val description: String = "RadioContent.Resolved(${channel.label}, listContext=${listContext.description}" + ")"
    override val source: ArtworkTarget get() = channel.artworkKey
    override val metadata: Map<out Any, ChannelImageEntity> get() = channel.images
    override val context: ContentId get() = channel.idKey
    override val title: String get() = channel.title
    override val slugKey2: ArtworkTarget get() = channel.artworkKey
    /**
     * listContext plays no part here. Two entries for the same channel in different contexts still
     * match, even though data-class equality would treat them as different.
     */
    override fun matches(other: ImageSource): Boolean =
        when (other) {
            is ResolvedRadioContent -> other.channel.id == channel.id
            is RadioByKeyContent -> other.channelKey == channel.key
            is RadioByIdContent -> other.channelId == channel.id
            else -> false
        }

    override fun toShallow(): ShallowContent = RadioByKeyContent(channel.key, listContext)

    override fun toString(): String = "Resolved(channel=$channel, listContext=$listContext)"
}
