package app.schedule

import app.channel.state.Track
import app.model2.Episode
import app.model2.UpcomingEvent
import time.TimeManager

/** Tells what is on air now, by the server-synced clock. */
class IsCurrentlyAiringUseCase(private val timeManager: TimeManager) {
    /**
     * True when [track] is the episode's track on air now: the episode's tracks play back to back
     * from its start, so the one whose span holds the current time is on air. An episode without
     * a start, or with a track of unknown length before now, is on no track.
     */
    fun isEpisodeOnTrack(episode: Episode, track: Track): Boolean {
        var start = episode.startAt ?: return false
        val now = timeManager.now()
        if (now.isBefore(start)) return false
        for (episodeTrack in episode.tracks) {
            val end = start.plus(episodeTrack.length ?: return false)
            if (now.isBefore(end)) return episodeTrack.id == track.id
            start = end
        }
        return false
    }

    /** True while [upcomingEvent] is on air: from its start up to, not including, its end. */
    fun isUpcomingEventActive(upcomingEvent: UpcomingEvent): Boolean {
        val now = timeManager.now()
        val start = upcomingEvent.startAt ?: return false
        val end = upcomingEvent.endAt ?: return false
        return !now.isBefore(start) && now.isBefore(end)
    }
}
