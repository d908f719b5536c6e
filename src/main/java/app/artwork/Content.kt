package app.artwork

/**
 * Content the player can play.
 */
sealed interface Content : ImageSource
