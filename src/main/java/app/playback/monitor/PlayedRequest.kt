package app.playback.monitor

import app.channel.state.Track
import org.joda.time.DateTime

/** Tracks played offline, and when: the offline store marks them played at that time. */
data class PlayedRequest(val tracks: List<Track>, val playedAt: DateTime)
