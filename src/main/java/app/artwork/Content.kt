package app.artwork

import app.channel.state.ImageSourceOwner

/**
 * Content the player can play; it stands for itself when handed on as an owner.
 */
sealed interface Content : ImageSource, ImageSourceOwner {
    override fun ref(): Content = this

    /** Whether other stands for the same content. */
    fun matches(other: ImageSource): Boolean
}
