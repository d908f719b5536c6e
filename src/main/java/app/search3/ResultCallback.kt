package app.search3

import app.channel.state.ArtworkTarget

/**
 * One row of the search results: its title, its images and the content it opens.
 */
interface ResultCallback {
    val title: String
    val images: Map<*, *>?
    val keyInfo: ArtworkTarget
}
