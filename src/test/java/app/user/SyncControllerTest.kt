/*
 * Checks that SyncController holds a refresh until the process is in the foreground, and that a
 * refreshAll that throws does not stop later refreshes. A stub RefreshManager counts refreshAll
 * calls and always throws.
 */
package app.user

import analytics.CrashlyticsLogger
import app.player.ProcessLifecycleObserver
import app.refresh.RefreshManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncControllerTest {

    @Test
    fun aRefreshWaitsForTheForegroundAndAFailedOneDoesNotEndTheWorker() = runBlocking {
        var refreshes = 0
        val refreshManager = object : RefreshManager<Any?> {
            override fun registerSetup(setup: suspend () -> Unit) = Unit
            override fun register(vararg sources: Any?) = Unit
            override fun refresh(sources: List<Any?>): Job? = null
            override suspend fun refreshAll() {
                refreshes++
                error("offline")
            }
            override fun schedule(interval: Duration): Job = Job()
            override fun launchRefresh(foreground: Flow<Boolean>): Job = Job()
        }
        val foreground = ProcessLifecycleObserver()
        val controller = SyncController(foreground, CrashlyticsLogger(), refreshManager)

        val first = launch { controller.refresh() }
        // Lets the launched refresh run until it suspends; no refresh happens while the foreground
        // is not yet true.
        yield()
        assertEquals(0, refreshes)
        foreground.foreground.value = true
        // If the error escaped refresh, the failed child would cancel runBlocking and the test
        // would fail here.
        first.join()
        controller.refresh()

        // One refresh ran once the foreground came, and one ran from the direct call after it.
        assertEquals(2, refreshes)
    }
}
