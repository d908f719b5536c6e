package com.obrezo.domain.playback.errors

/**
 * Raised when there is no content to play.
 */
class NoContentToPlayError : PlaybackError("No content to play")
