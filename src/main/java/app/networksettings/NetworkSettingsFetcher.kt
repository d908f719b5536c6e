/*
 * Loads the backend's setting groups for "mobile" through the ApiService, retrying with backoff.
 * It turns the group whose key is "mobile" into a NetworkSettingsGroup, copying key and name and
 * reducing each setting to key and value. A fetch that still fails after retrying passes its
 * throwable through as Failure. A response without that group becomes Failure with an
 * IllegalStateException.
 */
package app.networksettings

import api.ApiService
import app.coroutines.SuspendStep
import app.network.quality.NetworkSetting
import app.network.quality.NetworkSettingsGroup
import app.network.retryWithBackoff
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success

/**
 * Fetches the "mobile" network settings group from the backend
 */
class NetworkSettingsFetcher(
    private val apiService: ApiService
) : SuspendStep<NetworkSettingsGroup> {

    override suspend fun step(): Result<NetworkSettingsGroup> {
        val getNetworkSettings = suspend {
            val networkSettings = apiService.getSettingGroups("mobile")
            networkSettings
        }

        return when (val result = retryWithBackoff(block = getNetworkSettings)) {
            is Success -> {
                // The response is a list of groups, and find takes the first one whose key is
                // "mobile". Later groups with the same key are ignored, and an empty list falls to
                // the failure branch.
                val mobileGroup = result.value.find { it.key == "mobile" }
                if (mobileGroup != null) {
                    val networkSettingGroupDto = mobileGroup
                    // Each setting DTO is reduced to its key and value.
                    Success(
                        NetworkSettingsGroup(
                            key = networkSettingGroupDto.key,
                            name = networkSettingGroupDto.name,
                            settings = ArrayList(networkSettingGroupDto.settings.map { networkSettingDto ->
                                NetworkSetting(networkSettingDto.key, networkSettingDto.value)
                            })
                        )
                    )
                } else {
                    Failure(IllegalStateException("No mobile setting group loaded"))
                }
            }
            is Failure -> Failure(result.throwable)
        }
    }
}
