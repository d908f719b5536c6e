/*
 * A suspend block for withContext: variant 0 removes all repository keys and yields Unit, and any
 * other variant yields the stored playback content.
 */
package app.player.session

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class PlaybackContentCollector(
    val store: PlaybackContentRepository,
    continuation: Continuation<*>?,
    val variant: Int,
) : suspend (CoroutineScope) -> Any?
{
    override suspend fun invoke(scope: CoroutineScope): Any?
    {
        return if (variant == 0)
        {
            store.removeAllKeys()
            Unit
        }
        else
        {
            store.readPlaybackContent()
        }
    }
}
