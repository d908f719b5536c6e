package com.obrezo.domain.playback.errors

/**
 * Base of the errors that stop content from being played.
 */
abstract class PlaybackError(message: String?) : Exception(message)
