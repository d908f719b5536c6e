package ua

import analytics.EventLogger

/** Logs analytics events (the main screen's and the share chooser's) through the app's event logger. */
class EventLoggerUseCase(val eventLogger: EventLogger)
