package app.playlist

import app.channel.state.Track
import org.joda.time.DateTime

/** Tracks to mark as played in the offline store, with the time they were played. */
data class PlayedRequest(val tracks: List<Track>, val playedAt: DateTime)
