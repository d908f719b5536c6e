package app.coroutine

import model.ContentRef

/**
 * A named queue update that edits the queue through [QueueEditor].
 */
class APPEND_SNAPSHOT(
    val label: String,
    val edit: QueueEditor.() -> Unit,
) : QueueUpdateBase {
    override fun describe(): String = "QueueUpdate.$label"

    override fun toString(): String = label
}

/**
 * The player queue as an update sees it: its tracks, and the two edits the offline modes make.
 */
interface QueueEditor {
    val tracks: List<Track>

    fun replaceAllTracks(tracks: List<Track>)

    fun prependCurrentTrack()
}
