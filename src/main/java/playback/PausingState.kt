package playback

/**
 * Active playback was paused.
 */
data object PausingState : TrackPlayerState
