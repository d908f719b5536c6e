/*
 * Carries one upcoming event with its follow, live and playing flags.
 */
package app.episodes

import app.model2.UpcomingEvent

data class RadioShowEventState(
    val upcomingEvent: UpcomingEvent,
    val isFollowing: Boolean,
    val isLive: Boolean,
    val isPlaying: Boolean?,
)
