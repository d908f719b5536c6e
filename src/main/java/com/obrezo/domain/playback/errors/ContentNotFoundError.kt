package com.obrezo.domain.playback.errors

import app.artwork.UnresolvedContent

/**
 * Raised when nothing was found for [query] while resolving it into playable content.
 */
class ContentNotFoundError(val query: UnresolvedContent) : PlaybackContentError("No content found for $query")
