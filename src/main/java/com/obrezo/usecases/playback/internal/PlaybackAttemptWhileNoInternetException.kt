/*
 * An IllegalStateException subclass carrying a fixed message about playback in no-Internet mode.
 */
package com.obrezo.usecases.playback.internal

class PlaybackAttemptWhileNoInternetException : IllegalStateException("Playback attempts are prohibited in no Internet mode")
