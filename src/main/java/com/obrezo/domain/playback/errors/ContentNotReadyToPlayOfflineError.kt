package com.obrezo.domain.playback.errors

import app.artwork.Content

/**
 * Raised when [content] has not downloaded enough to play offline.
 */
class ContentNotReadyToPlayOfflineError(val content: Content) : ContentNotOfflinePlayableError("$content has not downloaded enough to play offline")
