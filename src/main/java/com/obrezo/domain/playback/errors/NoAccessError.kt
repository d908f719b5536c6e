package com.obrezo.domain.playback.errors

/**
 * Raised when the listener's account may not play content.
 */
class NoAccessError : PlaybackError("No access to play content")
