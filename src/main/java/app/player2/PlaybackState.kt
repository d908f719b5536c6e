package app.player2

/** What the player controls show: playing, buffering, stopped, or inactive when nothing can play. */
enum class PlaybackState {
    STOPPED,
    PLAYING,
    BUFFERING,
    INACTIVE
}
