package app.skipping

import api.ApiService
import trackskipping.RemoteTrackSkippingDataSource

/** Reads the active skip ruleset through the API. */
class RemoteTrackSkippingDataSourceImpl(private val apiService: ApiService) : RemoteTrackSkippingDataSource {
    override suspend fun getActiveSkipRuleset() = apiService.getActiveSkipRuleset()
}
