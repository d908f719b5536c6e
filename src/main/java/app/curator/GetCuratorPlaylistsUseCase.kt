package app.curator

import analytics.CrashlyticsLogger
import app.playlists.Playlist
import app.resolve.Failure
import app.resolve.Result

/**
 * A curator's playlists, page by page (TaggedHolder's kind-17 role). Failures are recorded with
 * the slug and page, then returned unchanged to the caller.
 */
class GetCuratorPlaylistsUseCase(
    private val repository: CuratorRepository,
    private val crashlyticsLogger: CrashlyticsLogger,
) {
    suspend fun getPlaylists(curatorSlug: String, page: Int): Result<List<Playlist>> {
        val result = repository.getCuratorPlaylists(curatorSlug, page)
        if (result is Failure) {
            crashlyticsLogger.recordException(
                result.throwable,
                mapOf("curatorSlug" to curatorSlug, "page" to page.toString()),
                "GetCuratorPlaylistsUseCase"
            )
        }
        return result
    }
}
