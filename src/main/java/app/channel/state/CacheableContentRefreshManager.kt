/*
 * Exposes the RefreshManager interface by delegating to the wrapped refreshManager. It also holds
 * setupStarted and refreshJob, which CacheableContentManager reads and replaces during
 * refreshCache.
 */
package app.channel.state

import app.log.TaggedLogger
import app.player.ProcessLifecycleObserver
import analytics.CrashlyticsLogger
import features.AppFeatures
import app.refresh.RefreshManager
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Job

class CacheableContentRefreshManager(
    val appFeatures: AppFeatures,
    val appForegroundSource: ProcessLifecycleObserver,
    val crashAnalytics: CrashlyticsLogger,
    val refreshManager: RefreshManager<CacheableContent>
) : RefreshManager<CacheableContent> by refreshManager {
    private val logger = TaggedLogger("CacheableContentRefreshManager")

    /**
     * Shared across retries of the setup so the refresh hook is wired once.
     */
    val setupStarted = AtomicBoolean(false)
    var refreshJob: Job? = null
}
