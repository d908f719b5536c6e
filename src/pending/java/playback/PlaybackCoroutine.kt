/*
 * The number in state picks one of four MainState manager flows for this suspending body to await
 * or collect. Only the first branch returns a value; the collecting branches return Unit once
 * their flow completes.
 */
package playback

import filters.FlowPredicate
import handlers.StateCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import mappers.MappedFlow
import transforms.TransformedFlow
import wrappers.CollectorWrapper

/**
 * Coroutine bodies run for [MainState]; [state] selects which one.
 * Body 0 returns the first matching value, the others collect their flows.
 */
class PlaybackCoroutine(val mainState: MainState, private val state: Int) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (state) {
            // Suspends until recoveryState emits a value that the predicate accepts, then returns
            // that value.
            0 -> return mainState.playerManager.recoveryState.first(FlowPredicate(2, 8, null))
            1 -> mainState.playerManager.playerEvents.collect(StateCollector(mainState, 6))
            // Repeated equal values from the mapped user context are dropped before
            // MainStateUpdater receives them.
            2 -> TransformedFlow(MappedFlow(mainState.userContextManager.userContext, 15), 3)
                .distinctUntilChanged()
                .collect(MainStateUpdater(mainState, 0))
            else -> MappedFlow(mainState.playbackManager.playbackState, 29)
                .distinctUntilChanged()
                .collect(CollectorWrapper(MainStateUpdater(mainState, 1), 7))
        }
        return Unit
    }
}
