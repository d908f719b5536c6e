package app.paywall

/** The plans screen's state while its products load. */
object BufferStatus
