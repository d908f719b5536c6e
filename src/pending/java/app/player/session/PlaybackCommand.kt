/*
 * Wraps one player operation as a suspend block, chosen by variant. Variant 0 feeds activeState
 * into an EventHandler of kind 0, and variant 1 refreshes the player. Variants 2 to 4 clear the
 * queue, pause or skip, and any other variant starts playback. Those controller calls are logged
 * first and then run on the controller's own dispatcher.
 */
package app.player.session

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class PlaybackCommand(
    val playback: ModernTrackPlayer,
    continuation: Continuation<*>?,
    val variant: Int,
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        when (variant)
        {
            0 ->
            {
                val handler = EventHandler(playback, 0)
                // collect suspends until activeState completes or the coroutine is cancelled. Each
                // value is fully handled, including the handler's wait for a ready player, before
                // the next one is taken.
                playback.activeState.collect { handler.emit(it) }
            }
            1 ->
            {
                playback.refresh()
            }
            2 ->
            {
                playback.logger.debug("clearQueue")
                with(playback.controller)
                {
                    withContext(dispatcher) { clearQueue(playback) }
                }
            }
            3 ->
            {
                playback.logger.debug("pausePlayback")
                with(playback.controller)
                {
                    withContext(dispatcher) { pause(playback) }
                }
            }
            4 ->
            {
                playback.logger.debug("skip")
                with(playback.controller)
                {
                    withContext(dispatcher) { skip(playback) }
                }
            }
            else ->
            {
                playback.logger.debug("startPlayback")
                with(playback.controller)
                {
                    withContext(dispatcher) { play(playback) }
                }
            }
        }
    }
}
