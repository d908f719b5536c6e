package app.analytics

import analytics.CleverTapLogger
import playsession.AnalyticsHub

/** The analytics hub with the push analytics logger (the activity component's createPlaybackHelper and createMultiHolder). */
class AnalyticsPair(val analyticsManager: AnalyticsHub, val pushAnalytics: CleverTapLogger)
