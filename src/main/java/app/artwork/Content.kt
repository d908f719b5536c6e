package app.artwork

/**
 * Content the player can play.
 */
sealed interface Content : ImageSource {
    /** Whether other stands for the same content. */
    fun matches(other: ImageSource): Boolean
}
