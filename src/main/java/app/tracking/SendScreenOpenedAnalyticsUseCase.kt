package app.tracking

import app.analytics.LoginAnalytics

/**
 * Logs that a screen was opened: the screen's open event with the screen name.
 */
class SendScreenOpenedAnalyticsUseCase(val analytics: LoginAnalytics) {

    operator fun invoke(eventName: String, screenName: String) {
        analytics.logScreenEvent(eventName, screenName)
    }
}
