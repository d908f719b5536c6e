package upcomingevents

import time.TimeManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.resolve.Failure
import app.resolve.Success

/**
 * Suspend entry points used by repositories. [kind] selects which work is run:
 *
 * - `0` — refresh of the cached shows of [UpcomingEventsRepositoryImpl]: if the
 *   cache is empty, fetch from the remote data source on its dispatcher and
 *   store the result on success. Returns the resulting `Result`.
 * - any other value — `TimeManager` initialization: reset and initialize the
 *   ping repository, then (re)launch the foreground-bound loop.
 */
class InitializeLambda(
    private val kind: Int,
    private val receiver: Any,
) {
    /**
     * The receiver must match kind, or the cast throws ClassCastException. Kind 0 returns a Result
     * and any other kind returns Unit.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any {
        return when (kind) {
            0 -> {
                val repo = receiver as UpcomingEventsRepositoryImpl
                // The lock spans the check, fetch and store, so concurrent callers facing an empty
                // cache trigger one fetch. Later callers get the stored list.
                repo.refreshMutex.withLock {
                    val cached = repo.localUpcomingShowsDataSource.cachedShows
                    if (cached.isNotEmpty()) {
                        Success(cached)
                    } else {
                        val remoteResult = withContext(repo.remoteUpcomingShowsDataSource.dispatcher) {
                            repo.remoteUpcomingShowsDataSource.collectUpcomingShows()
                        }
                        when (remoteResult) {
                            is Success -> {
                                // Only a success is stored. After a failure the cache stays empty,
                                // so the next call fetches again.
                                repo.localUpcomingShowsDataSource.cachedShows = remoteResult.value
                                Success(remoteResult.value)
                            }

                            is Failure -> Failure(remoteResult.throwable)
                        }
                    }
                }
            }
            else -> {
                val tm = receiver as TimeManager
                // Serializes initialization so two runs cannot interleave reset, initialize and
                // job launch.
                tm.fetchMutex.withLock {
                    tm.logger.debug("Initialize")
                    val pingRepository = tm.pingRepository

                    val repo = pingRepository
                    // Reset finishes before initialize, so initialize starts from cleared local
                    // state.
                    withContext(repo.localPingDataSource.dispatcher) {
                        repo.localPingDataSource.reset()
                    }
                    repo.initialize()

                    val currentJob = tm.job
                    // Cancels the earlier loop before launching a new one, so repeated
                    // initialization does not keep two loops running.
                    currentJob?.cancel()
                    val config = tm.config
                    val appForegroundFlow = tm.appLifecycle.foreground
                    // Reads tm.pingRepository on every call rather than capturing the instance.
                    val serverTimeGetter = { tm.pingRepository.currentTime() }
                    tm.job = config.scope.launch {
                        config.observeForeground(appForegroundFlow, serverTimeGetter)
                    }
                    tm.logger.debug("Initialized.")
                }
                Unit
            }
        }
    }
}
