package trackskipping

import app.resolve.Result
import com.obrezo.framework.networking.dataTransferObjects.SkipRulesetDto

/** The skip rules the service has in force. */
interface RemoteTrackSkippingDataSource {
    suspend fun getActiveSkipRuleset(): Result<SkipRulesetDto>
}
