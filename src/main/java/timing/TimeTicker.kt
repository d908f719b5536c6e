package timing

import app.refresh.RefreshManager
import app.refresh.Refreshable
import app.resolve.EmptyContextProvider
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.Duration
import time.TimeManager

/**
 * The refresh manager that the DI graph builds on the app's clock and scope and hands to the user
 * context's SyncController and the cacheable-content refresh manager. Refreshes run in the app
 * scope; [lastRefresh] is the clock time at which the last full refresh ended.
 */
class TimeTicker(val timeManager: TimeManager, val coroutineScope: EmptyContextProvider) : RefreshManager<Any?> {
    private val setups = CopyOnWriteArrayList<suspend () -> Unit>()
    private val sources = CopyOnWriteArrayList<Any?>()

    var lastRefresh: DateTime? = null

    override fun registerSetup(setup: suspend () -> Unit) {
        setups.add(setup)
    }

    override fun register(vararg sources: Any?) {
        this.sources.addAll(sources)
    }

    override fun refresh(sources: List<Any?>): Job? {
        val refreshable = sources.filterIsInstance<Refreshable>()
        if (refreshable.isEmpty()) return null
        return coroutineScope.launch { refreshable.forEach { it.refresh() } }
    }

    override suspend fun refreshAll() {
        setups.forEach { it() }
        sources.filterIsInstance<Refreshable>().forEach { it.refresh() }
        lastRefresh = timeManager.clock.now()
    }

    override fun schedule(interval: Duration): Job = coroutineScope.launch {
        while (isActive) {
            delay(interval.millis)
            refreshAll()
        }
    }

    /** Refreshes all content each time [foreground] turns true, one refresh after another. */
    override fun launchRefresh(foreground: Flow<Boolean>): Job = coroutineScope.launch {
        foreground.filter { it }.collect { refreshAll() }
    }
}
