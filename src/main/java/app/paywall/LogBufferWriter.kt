package app.paywall

/** The paywall's first state, held before any update. */
object LogBufferWriter
