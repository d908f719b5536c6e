package com.obrezo.domain.playback.errors

/**
 * Raised when content cannot be played offline; the subclasses give the reason.
 */
open class ContentNotOfflinePlayableError(message: String = "Content is not playable offline") : PlaybackContentError(message)
