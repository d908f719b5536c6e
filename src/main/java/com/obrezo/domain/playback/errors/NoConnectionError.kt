package com.obrezo.domain.playback.errors

/**
 * Raised when playback needs a connection and there is none.
 */
class NoConnectionError : PlaybackError("No connection")
