/*
 * Sets up cached channel content once per instance, under a mutex. It registers a refresh hook
 * that reloads filters and playlists, starts the image cache, then refreshes images: only when
 * stale if a migration just ran, otherwise directly. Next it starts the channel filters manager
 * with playlist and image callbacks and replaces any earlier refresh job with one tied to app
 * foreground state. Only when every step returns is the manager marked initialized.
 */
package app.channel.state

import app.log.TaggedLogger
import session.PlaylistsSyncManager
import app.filters.ChannelFiltersManager
import app.playlists.PlaylistsManager
import features.AppFeatures
import time.TimeManager
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CacheableContentManager(
    private val appFeatures: AppFeatures,
    private val channelFiltersManager: ChannelFiltersManager,
    private val playlistsManager: PlaylistsManager,
    followedPlaylistsManager: PlaylistsSyncManager,
    private val cacheableImageManager: CacheableImageManager,
    private val cacheableContentRefreshManager: CacheableContentRefreshManager,
    private val timeManager: TimeManager,
) {

    private val logger = TaggedLogger("CacheableContentManager")


    /**
     * Set only as the last step of refreshCache, so if any earlier step throws it stays false and
     * the next call repeats the whole setup.
     */
    var initialized = false
    /**
     * Serializes callers so the check of initialized and its later assignment cannot interleave
     * between two concurrent refreshes.
     */
    private val mutex = Mutex()

    /**
     * Refreshes the cached state. Does nothing once successful until the process is
     * restarted.
     */
    suspend fun refreshCache() {
        mutex.withLock {
            if (initialized) {
                return
            }

            // Wire up refresh calls for content refresh manager.
            if (!cacheableContentRefreshManager.setupStarted.getAndSet(true)) {
                cacheableContentRefreshManager.refreshManager.registerSetup {
                    channelFiltersManager.refreshCache()
                    playlistsManager.refreshPlaylists()
                }
            }

            cacheableImageManager.start()

            // A true result sends images through the freshness check instead of the direct
            // filter-and-refresh branch.
            val didRunMaintenance = cacheableImageManager.imageCacheMaintenanceRepository.runMigration()
            if (didRunMaintenance) {
                logger.debug("Schedule image cache refresh out of turn due to recent migration.")
                scheduleCacheRefresh()
            } else {
                cacheableImageManager.filterAndRefresh()
            }

            channelFiltersManager.start(
                { playlistsManager.refreshPlaylists() },
                { cacheableImageManager.filterAndRefresh() },
            )

            // Cancelling before reassigning keeps a single launched refresh running if an earlier
            // attempt created a job but then failed.
            cacheableContentRefreshManager.refreshJob?.cancel()

            cacheableContentRefreshManager.refreshJob =
                cacheableContentRefreshManager.refreshManager.launchRefresh(
                    cacheableContentRefreshManager.appForegroundSource.foreground
                )

            initialized = true
        }
    }

    /** Run as a use case: sets up the cache once. */
    suspend operator fun invoke() = refreshCache()

    /**
     * The restored freshness flag is computed for the current clock time; only a false result
     * triggers refreshAll, and a true result leaves the image cache untouched.
     */
    suspend fun scheduleCacheRefresh() {
        val cacheFreshness = channelFiltersManager.dataFreshness.restore(timeManager.clock.now())
        if (!cacheFreshness) {
            cacheableImageManager.refreshAll()
        }
    }

}
