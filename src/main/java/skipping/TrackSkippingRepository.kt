package skipping

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.SkipRulesetDto
import kotlinx.coroutines.flow.StateFlow
import playback.SkipState

/** The member's skip allowance: the one stored on the device, refreshed from the active ruleset. */
interface TrackSkippingRepository {
    val skipState: StateFlow<SkipState?>

    suspend fun refresh(): Result<SkipRulesetDto>
}
