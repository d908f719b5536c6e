package app.artwork

/**
 * What the track player is doing: nothing, loading a track, paused, or playing.
 */
enum class PlayerState {
    IDLE,
    LOADING,
    PAUSED,
    PLAYING
}
