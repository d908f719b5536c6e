package app.artwork

import app.channel.state.Track

/**
 * Track event for the start of [track].
 */
data class StartOfTrack(override val track: Track) : TrackEvent {
    /**
     * The Start prefix tells this apart from other events on the same track.
     */
    override fun toString(): String = "Start(track=$track)"
}
