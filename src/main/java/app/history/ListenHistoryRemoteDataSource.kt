package app.history

import analytics.CrashlyticsLogger
import api.ApiService

/** The listen history at the service, read through the API; the graph builds it, and nothing reads through it yet. */
class ListenHistoryRemoteDataSource(val apiService: ApiService, val crashAnalytics: CrashlyticsLogger)
