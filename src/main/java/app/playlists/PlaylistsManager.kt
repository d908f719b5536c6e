/*
 * Serves playlist reads that first wait for the playlists cache to be set up, and restarts the
 * paged background caching of all playlists. Every read goes through runAfterCacheRefresh. If the
 * manager is initialized, that call nudges the caching task to resume any unfinished pages.
 * Otherwise it suspends until refreshPlaylists sets the inherited isInitialized flag to true.
 * refreshPlaylists clears the two local storage keys the caching task reads, so the task starts
 * again at page one and records a fresh server time once the last page is cached.
 */
package app.playlists

import analytics.CrashlyticsLogger
import com.obrezo.domain.playlistBrowsing.NoPlaylistsDataException
import app.ui.controller.ControllerBase
import features.AppFeatures
import time.TimeManager
import freshness.FreshnessChecker
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.first
import app.log.TaggedLogger
import app.resolve.failureOf
import model.PlaylistsProvider
import org.joda.time.DateTime
import repository.PlaylistsRepository
import app.resolve.Failure
import app.resolve.Success
import app.subscription.FreshServerTimeCache
import app.user.UserContextManager

class PlaylistsManager(
    appFeatures: AppFeatures,
    userContextManager: UserContextManager,
    private val remainingPlaylistsCachingTask: RemainingPlaylistsCachingTask,
    private val playlistsRepository: PlaylistsRepository,
    private val timeManager: TimeManager,
    private val dataFreshness: FreshServerTimeCache,
    private val crashAnalytics: CrashlyticsLogger
) : ControllerBase(10), PlaylistsProvider, FreshnessChecker {
    val logger = TaggedLogger("PlaylistsManager")

    /** The repository whose store and cache state the playlists pages read. */
    val dataSource: PlaylistsRepository get() = playlistsRepository

    /** What a query of the playlists flow reports while it runs. */
    interface PlaylistQueryProgress

    /**
     * The refresh step is awaited before block runs, so block never reaches the repository before
     * initialization. Any page caching it starts runs in the background and is not awaited.
     */
    suspend fun <T> runAfterCacheRefresh(block: suspend (PlaylistsRepository) -> T): T {
        refreshPlaylistsIfNeeded()
        return block.invoke(playlistsRepository)
    }

    /**
     * Failures are returned to the caller unchanged; the also block only records them to crash
     * analytics, with the id as a parameter.
     */
    suspend fun getPlaylistDetailById(playlistId: Long) =
        runAfterCacheRefresh { it.getPlaylistDetailById(playlistId) }.also { result ->
            if (result is Failure) {
                crashAnalytics.recordException(
                    throwable = result.throwable,
                    params = mapOf("playlistId" to playlistId.toString()),
                    origin = "PlaylistsManager - getPlaylistDetailById"
                )
            }
        }

    suspend fun getPlaylistDetailBySlug(
        slug: String
    ) = runAfterCacheRefresh { it.getPlaylistDetailBySlug(slug) }.also { result ->
        if (result is Failure) {
            crashAnalytics.recordException(
                throwable = result.throwable,
                params = mapOf("playlistSlug" to slug),
                origin = "PlaylistsManager - getPlaylistDetailBySlug"
            )
        }
    }

    /**
     * An empty list of owned playlists becomes a failure carrying NoPlaylistsDataException, so
     * callers never get a Success holding an empty list.
     */
    suspend fun getPlaylists() = runAfterCacheRefresh { it.getOwnedPlaylists() }
        .takeIf { it.isNotEmpty() }
        ?.let { Success(value = it) }
        ?: failureOf(NoPlaylistsDataException())

    /**
     * When initialized, the callback passed is empty, so resuming caching from here never updates
     * the freshness time; only refreshPlaylists supplies that callback.
     */
    suspend fun refreshPlaylistsIfNeeded() {
        if (isInitialized.value) {
            remainingPlaylistsCachingTask.cacheRemainingPlaylistsInBackground {}
            return
        }
        // Suspends until initialization has completed
        isInitialized.first { it }
    }

    /**
     * Ends any caching still running, then caches the playlists again from the first page, in the
     * background, and marks the manager initialized, so reads waiting for it go on. All pages
     * cached makes the data fresh.
     */
    suspend fun refreshPlaylists(): Job? {
        // The running job is cancelled and awaited first. A job that is still active would make
        // the caching task drop the new start below.
        remainingPlaylistsCachingTask.cachingJob?.cancelAndJoin()
        playlistsRepository.localStorage.setBoolean("isPlaylistsCacheRefreshComplete", false)
        // With the flag false and the page key gone, the task computes its first page as 0 + 1 and
        // caches from page one.
        playlistsRepository.localStorage.keyValueAdapter.remove("lastCachedPlaylistsPage")
        // The flag is set before the task launches, so readers suspended in
        // refreshPlaylistsIfNeeded resume while caching is still running.
        isInitialized.value = true
        remainingPlaylistsCachingTask.cacheRemainingPlaylistsInBackground {
            dataFreshness.updateFreshTime(timeManager.clock.now(), null)
        }
        return null
    }

    /**
     * Freshness checks are delegated to the server time cache's restore, with the fetched time.
     */
    override suspend fun checkFreshness(fetchedTime: DateTime) = dataFreshness.restore(fetchedTime)
}
