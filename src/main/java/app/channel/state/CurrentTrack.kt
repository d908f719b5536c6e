package app.channel.state

import app.util.logLabel
import java.net.URI
import org.joda.time.Duration

data class CurrentTrack(
    override val id: Long,
    override val artist: String?,
    override val title: String?,
    override val length: Duration?
) : Track {
    /** A listed current track has no audio address of its own; its details (an OnlineTrack) do. */
    override val audioUri: URI? get() = null

    /**
     * Identifies the track by id and log label only, while toString lists every field.
     */
    override val key: String = "CurrentTrack(" +
        "#${id.toString()}|\"${logLabel(this)}\"" +
        ")"

    override fun toString(): String {
        return "CurrentTrack(" +
            "id=${id}" +
            ", artist=${artist}" +
            ", title=${title}" +
            ", length=${length}" +
            ")"
    }

}
