package playback

/**
 * What a start or stop request did to the player.
 */
sealed interface TrackPlayerState
