package app.artwork

import app.channel.state.ArtworkTarget
import app.channel.state.ShowSlug

/**
 * Show episode content known only by its show and episode slugs.
 */
data class ShallowShowEpisodeContent(override val showSlug: String, override val episodeSlug: String) :
    ShowEpisodeIdentity, ShallowContent {
    /**
     * Slugs are quoted here, e.g. show="a", episode="b", unlike in [toString].
     */
    override val description: String = "ShowEpisodeContent.Shallow(show=\"${showSlug}\", episode=\"$episodeSlug\")"
    /**
     * A new key on each read; artwork depends only on the show slug.
     */
    override val source: ArtworkTarget
        get() = ShowSlug(showSlug)

    override fun toString(): String = "Shallow(showSlug=$showSlug, episodeSlug=$episodeSlug)"
}
