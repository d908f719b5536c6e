package timesync

import analytics.CrashlyticsLogger
import api.PingApi
import kotlinx.coroutines.CoroutineDispatcher
import app.log.TaggedLogger

class RemotePingDataSource(
    private val apiService: PingApi,
    private val crashAnalytics: CrashlyticsLogger,
    private val dispatcher: CoroutineDispatcher,
) {
    private val logger = TaggedLogger("RemotePingDataSourceImpl")
}
