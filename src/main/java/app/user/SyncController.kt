package app.user

import analytics.CrashlyticsLogger
import app.channel.state.RefreshInterval
import app.player.ProcessLifecycleObserver
import app.refresh.RefreshManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import org.joda.time.Duration

/**
 * The user context refresh manager: its [worker] refreshes the user's sources in the background,
 * and [refresh] runs one refresh. The DI graph's form hands in the [scheduler] that refreshes the
 * [register]ed sources now and every [SyncConfig.refreshInterval] ([scheduledJob]).
 */
class SyncController(val worker: RefreshWorker) {
    lateinit var scheduler: RefreshManager<Any?>

    var scheduledJob: Job? = null

    val config = SyncConfig()

    /**
     * A worker refresh waits until the app is in the foreground; a failed refresh is recorded and
     * does not end the worker.
     */
    constructor(
        appForegroundSource: ProcessLifecycleObserver,
        crashAnalytics: CrashlyticsLogger,
        refreshManager: RefreshManager<Any?>,
    ) : this(RefreshWorker {
        appForegroundSource.foreground.first { it }
        try {
            refreshManager.refreshAll()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            crashAnalytics.recordException(e, emptyMap(), "SyncController")
        }
    }) {
        scheduler = refreshManager
    }

    fun register(vararg sources: Any?) {
        scheduler.register(*sources)
    }

    suspend fun refresh() {
        worker.refresh()
    }
}

/** How often the user's sources are refreshed on schedule. */
class SyncConfig(val refreshInterval: Duration = RefreshInterval(0).interval)
