package app.player2

/**
 * An action that the player controls ask their screen to take, sent as an [Event].
 */
interface Action
