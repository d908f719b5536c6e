package com.obrezo.domain.playback.errors

import app.artwork.Content

/**
 * Raised when [content] can't be kept for offline listening.
 */
class ContentNotSupportedForOfflineError(val content: Content) : ContentNotOfflinePlayableError("$content can't be kept for offline listening")
