package app.player4

/**
 * The player screen's state before the first sync state is read.
 */
internal object InitialState : PlayerState
