/*
 * Queue update carrying a track list, printed with a short Prepend label.
 */
package app.coroutine

data class PrependTracks(
    override val tracks: List<Track?>
) : QueueUpdate {
    override fun toString(): String {
        return "Prepend(tracks=$tracks)"
    }
}
