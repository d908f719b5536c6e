package app.player2

/** Where the player plays: on this device, or remotely on a Cast device. */
enum class CastState {
    LOCAL,
    REMOTE,
}
