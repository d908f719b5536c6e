package app.coroutine

/**
 * The tracks a queue update brings.
 */
interface QueueTracks {
    val tracks: List<Track?>
}
