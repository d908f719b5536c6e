package skipping

import app.artwork.Content
import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.SkipInfoDto
import com.obrezo.framework.networking.dataTransferObjects.SkipRulesetDto
import kotlinx.coroutines.flow.StateFlow
import playback.SkipState

/** The member's skip allowance: the one stored on the device, refreshed from the active ruleset. */
interface TrackSkippingRepository {
    val skipState: StateFlow<SkipState?>

    suspend fun refresh(): Result<SkipRulesetDto>

    /** Posts a skip; a posted one stores the skips left that the service answers. */
    suspend fun postSkip(skippedAt: Long, trackId: Long, content: Content?): Result<SkipInfoDto>
}
