package common

import analytics.CrashlyticsLogger
import app.search.SearchRepository
import provider.ChannelFilterProvider

/** The channel search of the search screen, narrowed by the channel filters; the screen only holds it. */
class SearchChannelsUseCase(
    val searchRepository: SearchRepository,
    val channelFilters: ChannelFilterProvider,
    val crashlytics: CrashlyticsLogger,
)
