package app.tracks

import app.channel.state.Track

object TrackUtils {
    /** A track that carries its own audio can be played on demand, outside a radio stream. */
    fun isOnDemand(track: Track): Boolean = track.audioUri != null
}
