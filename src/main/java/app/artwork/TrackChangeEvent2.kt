package app.artwork

import app.channel.state.Track

/**
 * Track event for a change of the current track to [track].
 */
data class TrackChangeEvent2(override val track: Track) : TrackEvent {
    /**
     * Printed as TrackChange, without the 2 from the class name.
     */
    override fun toString(): String = "TrackChange(track=$track)"
}
