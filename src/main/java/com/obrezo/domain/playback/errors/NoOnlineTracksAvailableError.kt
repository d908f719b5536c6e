/*
 * A playback error that carries the content and names it in its message.
 */
package com.obrezo.domain.playback.errors

import app.artwork.Content

class NoOnlineTracksAvailableError(val content: Content) : PlaybackError("No online tracks available for $content")
