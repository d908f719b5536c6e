package trackskipping

import app.artwork.Content
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.SkipRulesetDto
import playback.SkipState
import skipping.TrackSkippingRepository

/**
 * A fetched ruleset sets the limit; the skips still available stay as stored, never above the
 * limit (the full allowance when none is stored). A failed fetch leaves the stored allowance in force.
 * A posted skip keeps the skips left that the service answers.
 */
class TrackSkippingRepositoryImpl(
    private val local: LocalTrackSkippingDataSource,
    private val remote: RemoteTrackSkippingDataSource,
) : TrackSkippingRepository {

    override val skipState get() = local.skipState

    override suspend fun refresh(): Result<SkipRulesetDto> {
        val result = remote.getActiveSkipRuleset()
        if (result is Success) {
            val limit = result.value.maxSkips
            val stored = local.skipState.value?.skipCount
            local.skipState.value = SkipState(limit, minOf(stored ?: limit, limit))
        }
        return result
    }

    override suspend fun postSkip(skippedAt: Long, trackId: Long, content: Content?) =
        remote.postSkipEvent(skippedAt, trackId, content).also { result ->
            val stored = local.skipState.value
            if (result is Success && stored != null) local.skipState.value = stored.copy(skipCount = result.value.skipsRemaining)
        }
}
