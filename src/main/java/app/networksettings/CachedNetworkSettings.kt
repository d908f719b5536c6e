/*
 * Serves an in-memory NetworkSettingsGroup as a SuspendStep. Whatever was last assigned to
 * networkSettingsGroup comes back as Success, and while that property is null the step returns
 * Failure with an IllegalStateException.
 */
package app.networksettings

import app.coroutines.SuspendStep
import app.network.quality.NetworkSettingsGroup
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import org.joda.time.DateTime

class CachedNetworkSettings : SuspendStep<NetworkSettingsGroup> {
    var networkSettingsGroup: NetworkSettingsGroup? = null
    var lastUpdated: DateTime? = null

    override suspend fun step(): Result<NetworkSettingsGroup> {
        val networkSettings = this.networkSettingsGroup
        return if (networkSettings != null) {
            Success(networkSettings)
        } else {
            Failure(IllegalStateException("Network settings group is not yet ste"))
        }
    }
}
