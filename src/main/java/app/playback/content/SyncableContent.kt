/*
 * Carries a content id with four durations, the server-available one optional, as an immutable
 * value compared on all five fields.
 */
package app.playback.content

import app.artwork.ContentId
import org.joda.time.Duration

class SyncableContent(
    val contentId: ContentId,
    val serverAvailableDuration: Duration?,
    val playableDuration: Duration,
    val eventualUnplayedDuration: Duration,
    val unplayedPlayableDuration: Duration
) {
    override fun toString() = "DevSyncableContent(contentId=$contentId, serverAvailableDuration=$serverAvailableDuration, playableDuration=$playableDuration, eventualUnplayedDuration=$eventualUnplayedDuration, unplayedPlayableDuration=$unplayedPlayableDuration)"

    /**
     * Combines the same five fields equals checks, multiplying by 31 between them. A null
     * serverAvailableDuration hashes as 0, so two objects with equal ids and durations, both
     * lacking a server duration, hash the same.
     */
    override fun hashCode() = contentId.hashCode()
        .times(31)
        .plus(serverAvailableDuration?.hashCode() ?: 0).times(31)
        .plus(playableDuration.hashCode()).times(31)
        .plus(eventualUnplayedDuration.hashCode()).times(31)
        .plus(unplayedPlayableDuration.hashCode())

    /**
     * Fields are checked in declaration order, stopping at the first difference; Joda Duration
     * equality compares millisecond lengths.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is SyncableContent)
            return false
        if (contentId != other.contentId)
            return false
        if (serverAvailableDuration != other.serverAvailableDuration)
            return false
        if (playableDuration != other.playableDuration)
            return false
        if (eventualUnplayedDuration != other.eventualUnplayedDuration)
            return false
        if (unplayedPlayableDuration != other.unplayedPlayableDuration)
            return false
        return true
    }
}
