package app.util

import app.channel.state.Station

/**
 * Short label of a track for log lines: "artist - title".
 */
fun logLabel(track: Station): String = "${track.artist} - ${track.title}"
