package app.channel.state

import app.artwork.Content

/**
 * Something that stands for playable content, such as a channel or a playlist.
 */
interface ImageSourceOwner {
    /** The content to play for it. */
    fun ref(): Content
}
