package mapping

import app.channel.state.ScheduledRadioTrack
import app.channel.state.Track

/** The track as a scheduled (live) track, or null when it has no schedule. */
fun scheduledTrackOf(track: Track): ScheduledRadioTrack? = track as? ScheduledRadioTrack
