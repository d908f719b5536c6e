package com.obrezo.domain.playback.errors

/**
 * Base of the errors about the content itself; the player is torn down on one of these.
 */
abstract class PlaybackContentError(message: String?) : PlaybackError(message)
