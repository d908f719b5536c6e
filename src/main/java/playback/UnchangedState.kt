package playback

/**
 * The player was left as it was.
 */
data object UnchangedState : TrackPlayerState
