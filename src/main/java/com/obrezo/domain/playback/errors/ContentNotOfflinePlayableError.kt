package com.obrezo.domain.playback.errors

/**
 * Raised when content cannot be played offline.
 */
class ContentNotOfflinePlayableError : PlaybackContentError("Content is not playable offline")
