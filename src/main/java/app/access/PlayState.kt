package app.access

/**
 * What a play button shows: playing, paused with the content playable, or paused without it.
 */
enum class PlayState {
    PLAYING,
    PAUSED_PLAYABLE,
    PAUSED_NON_PLAYABLE;

    /** Whether the button can be pressed: every state but paused without playable content. */
    fun isEnabled(): Boolean = this != PAUSED_NON_PLAYABLE

    /** The play button starts playback: the same rule as [isEnabled]. */
    val isPlayable: Boolean get() = isEnabled()
}
