/*
 * Records a listened track and its start time, keyed by track id, log label and start seconds.
 */
package app.channel.state

import app.content.ContentRef
import app.util.logLabel

data class ListenHistoryItem(
    val track: Track,
    val startedAtSeconds: Long?
) : ContentRef {
    override val key: String = "ListenHistoryItem(" +
        "#${track.id.toString()}|\"${logLabel(track)}\"" +
        ",startedAtSeconds=${startedAtSeconds}" +
        ")"
}
