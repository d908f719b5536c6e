/*
 * Wraps a loaded Show and Episode and copies both slugs at construction. The artwork source and
 * images come only from the show, so every episode of one show shares them. toShallow keeps just
 * the two slugs.
 */
package app.artwork

import app.channel.state.ArtworkTarget
import app.channel.state.ContentItem
import app.channel.state.ShowSlug
import app.model2.Episode
import app.model2.Show

/**
 * Show episode content backed by a loaded [Show] and [Episode].
 */
data class ResolvedShowEpisodeContent(val show: Show, val episode: Episode) : ShowEpisodeIdentity, ResolvedContent,
    ContentItem {
    override val showSlug: String = show.slug
    override val episodeSlug: String = episode.slug
    override val description: String = "ShowEpisodeContent.Resolved(${show.cacheKey}, ${episode.description})"
    override val source: ArtworkTarget get() = ShowSlug(showSlug)
    override val metadata: Map<*, ChannelImageEntity> get() = show.images.orEmpty()
    override val title: String get() = show.title

    override fun toShallow(): ShallowContent = ShallowShowEpisodeContent(show.slug, episode.slug)

    /**
     * Any ShowEpisodeIdentity, whether shallow or resolved, matches when both slugs are equal. The
     * show and episode objects themselves are never compared.
     */
    override fun matches(other: ImageSource): Boolean =
        when (other) {
            is ShowEpisodeIdentity -> showSlug == other.showSlug && episodeSlug == other.episodeSlug
            else -> false
        }

    override fun toString(): String = "Resolved(show=$show, episode=$episode)"
}
