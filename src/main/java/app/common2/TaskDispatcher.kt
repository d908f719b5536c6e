package app.common2

/**
 * What the channels navigator hands its view model to run member tasks with: the member session
 * repository and the crash logger.
 */
class TaskDispatcher(val memberSessionRepository: Any, val crashlyticsLogger: analytics.CrashlyticsLogger)
