/*
 * This suspending body collects one of the observer's flows into an ObserverCollector that is
 * tagged with the same index, and it runs until that flow completes.
 */
package playback

import kotlinx.coroutines.CoroutineScope

/**
 * Collects one of the observer's flows into an [ObserverCollector]; [index] selects the flow.
 */
class StartPlaybackCoroutine(
    private val observer: MainStateObserver,
    private val index: Int
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (index) {
            // The cast throws ClassCastException if mainState is not a MainState.
            0 -> (observer.mainState as MainState).trackPlayerState.collect(ObserverCollector(observer, 0))
            1 -> (observer.mainState as MainState).events.collect(ObserverCollector(observer, 1))
            else -> observer.errorReporter.errors.collect(ObserverCollector(observer, 2))
        }
        return Unit
    }
}
