package trackskipping

import app.artwork.Content
import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.SkipInfoDto
import com.obrezo.framework.networking.dataTransferObjects.SkipRulesetDto

/** The skip rules the service has in force. */
interface RemoteTrackSkippingDataSource {
    suspend fun getActiveSkipRuleset(): Result<SkipRulesetDto>

    /** Posts a skip of [trackId] at [skippedAt] (epoch seconds) in [content]; the answer holds the skips left. */
    suspend fun postSkipEvent(skippedAt: Long, trackId: Long, content: Content?): Result<SkipInfoDto>
}
