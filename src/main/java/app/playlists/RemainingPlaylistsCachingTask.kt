/*
 * Caches playlist pages one at a time in a coroutine, resuming after the last cached page recorded
 * in local storage. Two storage keys steer each launch: a completion flag that makes it exit at
 * once, and the number of the last cached page. cachingJob is public so callers can cancel it
 * before starting over.
 */
package app.playlists

import analytics.CrashlyticsLogger
import app.log.TaggedLogger
import repository.PlaylistsRepository
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RemainingPlaylistsCachingTask(
    private val playlistsRepository: PlaylistsRepository,
    private val crashAnalytics: CrashlyticsLogger,
    coroutineScope: EmptyContextProvider
) {
    private val logger = TaggedLogger("RemainingPlaylistsCachingTask")
    private val cachingScope = coroutineScope
    var cachingJob: Job? = null

    fun cacheRemainingPlaylistsInBackground(onAllPlaylistPagesRefreshedCallback: suspend () -> Unit) {
        // At most one caching job runs: a call while it is active is dropped.
        if (cachingJob?.isActive == true) {
            return
        }
        // The job is stored so that the active check above, and callers cancelling it, see the
        // current run.
        cachingJob = cachingScope.launch {
            if (playlistsRepository.localStorage.getBoolean("isPlaylistsCacheRefreshComplete", false)) {
                return@launch
            }
            logger.info("Playlists cache incompleteness detected.")
            // A missing page key counts as 0, so caching starts at page 1; a stored 3 resumes at
            // page 4.
            var page = (playlistsRepository.localStorage.keyValueAdapter.getInt("lastCachedPlaylistsPage") ?: 0) + 1
            var isLastPage = false
            logger.info("Starting remaining pages caching from page $page.")
            while (true) {
                val result = playlistsRepository.cachePlaylistsPage(page)
                // A failed page ends the job without running the callback, so the remaining pages
                // stay uncached until another call.
                if (result is Failure) {
                    crashAnalytics.recordException(
                        throwable = result.throwable,
                        params = mapOf("page" to page.toString(), "perPage" to "25"),
                        origin = "PlaylistsManager"
                    )
                    return@launch
                }
                if (result is Success) {
                    isLastPage = result.value.isLastPage
                    logger.info("Playlists page #$page cached. isLastPage=$isLastPage")
                    page++
                }
                // The callback runs only after a page reports isLastPage, never after a failure or
                // a cancellation.
                if (isLastPage) {
                    onAllPlaylistPagesRefreshedCallback()
                    break
                }
            }
        }
    }
}
