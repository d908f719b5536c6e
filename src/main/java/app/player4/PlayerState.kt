package app.player4

/**
 * State of the player screen; [Data] once the play and sync states are known.
 */
internal sealed interface PlayerState
