package com.obrezo.domain.playback.content

import com.obrezo.domain.playback.errors.PlaybackError

/** The show-episode track producer's errors (the producer is app.coroutine.OnlineTrackProducer). */
object ShowEpisodeTracksProducer {
    /** An episode brings all its tracks at start; there are never more to add. */
    class NoFurtherTracksError : PlaybackError("No further tracks for a show episode")
}
