package app.channel.state

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * The refresh job that CacheableImageManager.start launches (the image manager's role in the merged
 * VoteSuspendLambda, case 2): takes what the store holds as the snapshot, under the manager's lock,
 * then releases the store. An empty store ends the job at once.
 */
class SnapshotRestore(private val manager: ImagePrimingRefreshManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val snapshot = manager.store.load() ?: return
        manager.mutex.withLock {
            manager.snapshot = snapshot
        }
        manager.store.release()
    }
}
