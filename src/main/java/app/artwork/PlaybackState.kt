package app.artwork

/** Playback state of the player, as the UI shows it. */
enum class PlaybackState {
    IDLE,
    PREPARING,
    PLAYING
}
