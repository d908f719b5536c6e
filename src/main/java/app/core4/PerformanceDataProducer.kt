package app.core4

import analytics.CrashlyticsLogger
import features.AppFeatures
import upcomingevents.UpcomingEventsRepositoryImpl

/** The app features with the upcoming events, as the activity component's createPerformanceDataProducer gathers them. */
class PerformanceDataProducer(val appFeatures: AppFeatures, val upcomingEventsRepository: UpcomingEventsRepositoryImpl, val crashAnalytics: CrashlyticsLogger)
