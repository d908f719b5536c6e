package playback

/**
 * The idle content that was asked for again was resumed.
 */
data object IdleResumeState : TrackPlayerState
