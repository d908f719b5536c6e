package app.artwork

import app.channel.state.Track

/**
 * Track event for the end of [track].
 */
data class EndOfTrack(override val track: Track) : TrackEvent, playback.MediaEvent {
    /**
     * The End prefix tells this apart from other events on the same track.
     */
    override fun toString(): String = "End(track=$track)"
}
