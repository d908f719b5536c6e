package app.refresh

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import org.joda.time.Duration

/**
 * Refreshes registered content: the blocks given to [registerSetup] and the [Refreshable] sources
 * given to [register]. [refresh] runs one refresh of some sources now, [schedule] refreshes all at
 * an interval and [launchRefresh] refreshes all each time the app comes to the foreground.
 */
interface RefreshManager<in T> {
    fun registerSetup(setup: suspend () -> Unit)

    fun register(vararg sources: T)

    /** Launches a refresh of [sources]; null when none of them can be refreshed. */
    fun refresh(sources: List<T>): Job?

    /** Runs the registered blocks, then refreshes the registered sources. */
    suspend fun refreshAll()

    fun schedule(interval: Duration): Job

    fun launchRefresh(foreground: Flow<Boolean>): Job
}

/** A source that a [RefreshManager] can refresh. */
interface Refreshable {
    suspend fun refresh()
}
