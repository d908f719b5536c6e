package tracks

import app.channel.state.PlaybackObserver

/**
 * How an online track's content may be accessed, by the id the API sends in content_accessibility.
 * The first commit names no kind, so no id is known yet and the mapping gives null.
 */
enum class TrackType(val id: Int) : PlaybackObserver
