/*
 * Fetches the current mobile notification from the API at long priority and turns it into a
 * FetchMobileNotification. A successful result with a notification becomes NotificationAvailable;
 * an empty result or a failure becomes NoNotifications, and failures are logged and recorded in
 * Crashlytics first.
 */
package notifications

import analytics.CrashlyticsLogger
import api.ApiService
import app.events.run
import app.fetch.FetchMobileNotification
import app.fetch.NoNotifications
import app.fetch.NotificationAvailable
import app.log.TaggedLogger
import app.resolve.Failure
import app.resolve.MobileNotifications
import app.resolve.MobileNotificationType
import app.resolve.Success
import network.Priority

class MobileNotificationsRepositoryImpl(
  val apiService: ApiService,
  val crashAnalytics: CrashlyticsLogger
) {
  val logger = TaggedLogger("MobileNotificationsRepositoryImpl")

  suspend fun fetchMobileNotifications(): FetchMobileNotification {
    return when (val result = Priority.LONG.run({ apiService.getMobileNotifications() })) {
      is Success -> {
        // A successful call with no notification means there is nothing to show.
        val mobileNotification = result.value ?: return NoNotifications

        // Only the exact string "forced_update" selects a forced update; any other value falls
        // back to an announcement.
        val type = when (mobileNotification.type) {
          "forced_update" -> MobileNotificationType.FORCED_UPDATE
          else -> MobileNotificationType.ANNOUNCEMENT
        }

        NotificationAvailable(MobileNotifications(
            notificationType = type,
            message = mobileNotification.message
        ))
      }

      is Failure -> {
        logger.errorWithThrowable("Failed to get mobile notification", result.throwable)
        CrashlyticsLogger.recordErrorWithOrigin(crashAnalytics, result.throwable, origin = "MobileNotificationsRepositoryImpl")
        NoNotifications
      }
    }
  }
}
