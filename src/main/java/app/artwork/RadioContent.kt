package app.artwork

import app.channel.state.ArtworkTarget
import app.filters.ListContext

/**
 * Radio content: the list it was picked from, a description for logs and its artwork source.
 */
interface RadioContent {
    val listContext: ListContext
    val description: String
    val source: ArtworkTarget
}
