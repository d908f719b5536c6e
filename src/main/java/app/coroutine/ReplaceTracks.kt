/*
 * Queue update carrying a track list, printed with a short Replace label.
 */
package app.coroutine

data class ReplaceTracks(
    override val tracks: List<Track?>
) : QueueUpdate {
    override fun toString(): String {
        return "Replace(tracks=$tracks)"
    }
}
