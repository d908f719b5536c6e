package com.obrezo.domain.playback.errors

/**
 * Raised when playback over a cellular network is switched off in the settings.
 */
class CellularPlaybackDisabledError : PlaybackError("Cellular playback is disabled")
