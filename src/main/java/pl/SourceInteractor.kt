package pl

import analytics.CrashlyticsLogger
import app.filters.ChannelFiltersManager

/** The channel sources over the channel filters, as the graph hands them out (AppComponent.sourceInteractor()); nothing reads them yet. */
class SourceInteractor(val channelFiltersManager: ChannelFiltersManager, val crashAnalytics: CrashlyticsLogger)
