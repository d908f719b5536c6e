package playback

/**
 * Playback of new content was started.
 */
data object PlaybackState : TrackPlayerState
