/*
 * A queue update pairing a tag with a predicate over a player track and its index.
 */
package app.coroutine

data class SelectiveRemove(
    val tag: String,
    val removeIf: (track: PlayerTrack, index: Int) -> Boolean,
) : QueueUpdateBase {
    /**
     * Built once from the tag, so describe returns the same string on every call.
     */
    private val description = "QueueUpdate.SelectiveRemove($tag)"

    override fun describe(): String = description
}
