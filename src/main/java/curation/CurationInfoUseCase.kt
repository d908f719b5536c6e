package curation

import analytics.CrashlyticsLogger
import app.curator.CuratorRepository
import app.playlists.Curator
import app.resolve.Failure
import app.resolve.Result

/**
 * A curator's curation info: its details as the service has them now. Failures are recorded with
 * the slug, then returned unchanged to the caller.
 */
class CurationInfoUseCase(
    private val repository: CuratorRepository,
    private val crashlyticsLogger: CrashlyticsLogger,
) {
    suspend fun getCurationInfo(curatorSlug: String): Result<Curator?> {
        val result = repository.fetchCurator(curatorSlug)
        if (result is Failure) {
            crashlyticsLogger.recordException(result.throwable, mapOf("curatorSlug" to curatorSlug), "CurationInfoUseCase")
        }
        return result
    }
}
