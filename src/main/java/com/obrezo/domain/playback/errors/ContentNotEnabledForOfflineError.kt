package com.obrezo.domain.playback.errors

import app.artwork.Content

/**
 * Raised when [content] is not enabled for offline listening.
 */
class ContentNotEnabledForOfflineError(val content: Content) : ContentNotOfflinePlayableError("$content is not enabled for offline listening")
