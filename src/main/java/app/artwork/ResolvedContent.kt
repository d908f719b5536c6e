package app.artwork

import app.channel.state.ArtworkTarget

/**
 * Content loaded with its model (channel, playlist or show episode), ready to play.
 */
sealed interface ResolvedContent : Content {
    val source: ArtworkTarget

    /** Artwork addresses, keyed by size or name. */
    val metadata: Map<*, ChannelImageEntity>

    /** The unresolved form, which still matches this content. */
    fun toShallow(): ShallowContent
}
