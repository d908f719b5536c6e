package app.player.session

import app.channel.state.Track
import kotlinx.coroutines.Job

/** A request for more tracks; the producer hands them to [onTracks]. */
class TracksRequest(val onTracks: (List<Track>) -> Job)
