package app.artwork

import app.channel.state.ArtworkTarget
import app.filters.ListContext

/**
 * Radio content: the list it was picked from, a description for logs and its artwork source.
 */
sealed interface RadioContent : ShallowContent {
    val listContext: ListContext
    override val description: String
    override val source: ArtworkTarget
}
