package app.artwork

import app.channel.state.Track

/**
 * Track event for skipping [track].
 */
data class SkipTrack(override val track: Track) : TrackEvent {
    /**
     * The Skip prefix tells this apart from other events on the same track.
     */
    override fun toString(): String = "Skip(track=$track)"
}
