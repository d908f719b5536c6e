package com.obrezo.domain.playback.errors

/**
 * An error that stops playback.
 */
open class PlaybackError(cause: Throwable?) : Exception(cause)
