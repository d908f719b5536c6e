package app.player.session

/** Why the player could not start. */
enum class PlaybackError { FOCUS_DENIED }
