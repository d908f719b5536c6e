package app.player2

/**
 * How the player highlights the current track: live on air, playable offline, or not at all.
 */
enum class HighlightType {
    NONE,
    LIVE,
    OFFLINE,
}
