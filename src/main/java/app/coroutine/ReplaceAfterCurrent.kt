/*
 * A queue update holding a list of tracks; equality compares the lists.
 */
package app.coroutine

data class ReplaceAfterCurrent(
    override val tracks: List<Track>,
) : QueueUpdate
