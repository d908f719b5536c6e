package app.common

/** The channel page's fragment builds the time-into-track use case under this name. */
typealias WatchCurrentTime = currenttime.WatchCurrentTimeUseCase
