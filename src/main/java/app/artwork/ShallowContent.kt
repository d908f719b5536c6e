package app.artwork

import app.channel.state.ArtworkTarget

/**
 * Content known only by its keys (id, key or slugs), not yet loaded: a description for logs and
 * its artwork source.
 */
sealed interface ShallowContent : UnresolvedContent {
    override val description: String
    val source: ArtworkTarget
}
