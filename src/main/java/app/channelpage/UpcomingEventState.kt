/*
 * Immutable holder for an upcoming event and its following, live and playing flags. markLive keeps
 * the event, forces isLive to true and takes the other two flags from its arguments.
 */
package app.channelpage

import app.model2.UpcomingEvent

/**
 * State representing whether an [upcomingEvent] is [isFollowing], [isLive] and [isPlaying].
 */
data class UpcomingEventState(
        val upcomingEvent: UpcomingEvent,
        val isFollowing: Boolean,
        val isLive: Boolean,
        val isPlaying: Boolean
){
    companion object {
        /**
         * Lets Java callers use markLive as a static method on UpcomingEventState.
         */
        @JvmStatic
        fun markLive(upcomingEventState: UpcomingEventState, isFollowing: Boolean, isPlaying: Boolean) =
                UpcomingEventState(
                        upcomingEvent = upcomingEventState.upcomingEvent,
                        isFollowing = isFollowing,
                        isLive = true,
                        isPlaying = isPlaying)
    }
}
