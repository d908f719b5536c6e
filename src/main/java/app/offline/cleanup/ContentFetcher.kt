package app.offline.cleanup

import app.offline.content.ContentRepository
import app.player.ProcessLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs the offline expiry check as soon as it is built, and syncs all offline content once the
 * app is in the foreground.
 */
class ContentFetcher(
    val contentRepository: ContentRepository,
    val appForegroundSource: ProcessLifecycleObserver,
    coroutineScope: CoroutineScope,
) {
    init {
        coroutineScope.launch { ContentSyncLambda(this@ContentFetcher, 1)(this) }
        coroutineScope.launch { ContentSyncLambda(this@ContentFetcher, 0)(this) }
    }
}
