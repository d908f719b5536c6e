/*
 * Sends login and screen events to an AnalyticsHub, each as one named event with a single
 * parameter: the platform or the screen name.
 */
package app.analytics

import playsession.AnalyticsHub

class LoginAnalytics(
    val analyticsManager: AnalyticsHub,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) {
    fun logLoginComplete(platformName: String) {
        analyticsManager.trackEvent(
            eventName = "Login_Complete",
            params = mapOf("Platform" to platformName),
        )
    }

    fun logScreenEvent(eventName: String, screenName: String) {
        analyticsManager.trackEvent(
            eventName = eventName,
            params = mapOf("Screen" to screenName),
        )
    }
}
