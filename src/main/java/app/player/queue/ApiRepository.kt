package app.player.queue

import analytics.CrashlyticsLogger
import api.ApiService

/** The API service with the error log its calls report to. */
class ApiRepository(
    val apiService: ApiService,
    val crashAnalytics: CrashlyticsLogger
)
