package app.channelpage

/** A loaded state of a detail screen. */
interface DetailState
