package app.player2

/**
 * A one-time event of the player controls carrying [content]; the controls' events LiveData holds it.
 */
class Event<out T>(val content: T)
