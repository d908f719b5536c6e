/*
 * Bundles the app's analytics loggers, the user context manager and a coroutine scope into one
 * object; its only behaviour, trackEvent, forwards to the general EventLogger.
 */
package playsession

import analytics.AppsFlyerLogger
import analytics.CleverTapLogger
import analytics.CrashlyticsLogger
import analytics.EventLogger
import analytics.FirebaseAnalyticsHolder
import app.resolve.EmptyContextProvider
import app.user.UserContextManager
import kotlinx.coroutines.CoroutineScope

class AnalyticsHub constructor(
  val generalAnalytics: EventLogger,
  val crashAnalytics: CrashlyticsLogger,
  marketingAnalytics: AppsFlyerLogger,
  val usageAnalytics: FirebaseAnalyticsHolder,
  val pushAnalytics: CleverTapLogger,
  val userContextManager: UserContextManager,
  coroutineScope: EmptyContextProvider,
) {
  /**
   * Re-exposes the EmptyContextProvider argument as a CoroutineScope, which compiles only because
   * that type is a CoroutineScope.
   */
  val coroutineScope: CoroutineScope = coroutineScope

  fun trackEvent(eventName: String, params: Map<String, Any?>?) {
    generalAnalytics.logEvent(eventName, params)
  }
}
