package app.artwork

/**
 * Content the player can play.
 */
interface Content
