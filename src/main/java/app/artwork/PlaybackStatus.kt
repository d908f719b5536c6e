package app.artwork

/**
 * The player's playback status, as the media session reports it.
 */
interface PlaybackStatus
