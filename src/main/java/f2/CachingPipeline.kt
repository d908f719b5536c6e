package f2

import playback.PlaybackInfoProducer

/**
 * The media session's get-most-relevant-content-with-images use case: the player whose current
 * track, or else current content, gives the session its artwork.
 */
class CachingPipeline(val playbackInfoProducer: PlaybackInfoProducer)
