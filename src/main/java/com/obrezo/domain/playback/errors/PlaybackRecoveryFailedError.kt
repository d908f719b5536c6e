package com.obrezo.domain.playback.errors

/**
 * Raised when every attempt to recover playback has failed.
 */
class PlaybackRecoveryFailedError : PlaybackError("Playback recovery failed")
