package app.playback.streaming

/** The stream check-in found no other stream of the member running. */
object NoParallelStreaming
