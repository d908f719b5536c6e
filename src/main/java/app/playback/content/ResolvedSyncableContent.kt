/*
 * Wraps a named content item together with its duration figures and presents it as content state,
 * forwarding label and content id to the wrapped item. Equality and hashing cover the content and
 * all four durations.
 */
package app.playback.content

import app.artwork.ContentState
import org.joda.time.Duration

class ResolvedSyncableContent(
    val content: Named,
    val serverAvailableDuration: Duration?,
    val playableDuration: Duration,
    val eventualUnplayedDuration: Duration,
    val unplayedPlayableDuration: Duration
) : ContentState {

    /**
     * Copied once at construction, unlike label, which is read from the content on every access.
     */
    val name: String = content.name

    override val label: String get() = content.label

    /**
     * Delegates to the wrapped content, so two wrappers of the same content report the same id
     * even when their durations differ.
     */
    override fun contentId() = content.contentId()

    override fun toString() = "DevResolvedSyncableContent(content=$content, serverAvailableDuration=$serverAvailableDuration, playableDuration=$playableDuration, eventualUnplayedDuration=$eventualUnplayedDuration, unplayedPlayableDuration=$unplayedPlayableDuration)"

    /**
     * serverAvailableDuration is the only nullable duration and contributes 0 to the hash when
     * absent.
     */
    override fun hashCode() = content.hashCode()
        .times(31)
        .plus(serverAvailableDuration?.hashCode() ?: 0).times(31)
        .plus(playableDuration.hashCode()).times(31)
        .plus(eventualUnplayedDuration.hashCode()).times(31)
        .plus(unplayedPlayableDuration.hashCode())

    /**
     * The content comparison uses the wrapped item's own equals, so a playlist-backed item is
     * matched by its playlist.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is ResolvedSyncableContent)
            return false
        if (content != other.content)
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
