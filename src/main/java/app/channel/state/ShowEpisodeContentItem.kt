package app.channel.state

import app.artwork.ImageSource

/**
 * A show episode shown as content: what its artwork belongs to, and the content that plays it.
 */
interface ShowEpisodeContentItem {
    fun getArtworkTarget(): ArtworkTarget

    fun createImageSource(): ImageSource
}
