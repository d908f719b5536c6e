/*
 * Logs a "Share" analytics event once a share chooser reports the target the user picked. The
 * chosen component's class name is mapped to a marker, either a SharePlatform constant or the
 * EmailPackageChecker object itself, and then to a platform label. The companion's activeReceiver
 * lets the launcher unregister this instance before it registers the next one. A broadcast that
 * lacks the chosen component or the sharingObject extra logs nothing.
 */
package ic

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import analytics.EventLogger
import hb.AppComponents
import ua.EventLoggerUseCase

class ShareChooserReceiver : BroadcastReceiver() {

    private lateinit var sendShareAnalyticsUseCase: EventLoggerUseCase

    companion object {
        // Receiver registered for the most recent share chooser; it is unregistered before the next one is registered
        @JvmStatic
        var activeReceiver: ShareChooserReceiver? = null
    }

    override fun onReceive(context: Context, intent: Intent) {
        val applicationComponent = AppComponents.from(context)
        // The use case is rebuilt on every broadcast, so the lateinit field is always set before
        // the log call below reads it.
        sendShareAnalyticsUseCase = EventLoggerUseCase(applicationComponent.dispatcherDataProvider.get() as EventLogger)

        val componentName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        } ?: return

        val sharingObject = intent.extras?.getString(
            "sharingObject"
        ) ?: return

        val platformId = sharingPlatform(componentName)

        // EmailPackageChecker works here as a marker value that equals what sharingPlatform
        // returns, and null falls through to "Other".
        val platform: String = when (platformId) {
            SharePlatform.FACEBOOK -> "Facebook"
            SharePlatform.TWITTER -> "Twitter"
            EmailPackageChecker -> "Email"
            else -> "Other"
        }

        val analyticsParameters = mapOf("Item" to sharingObject, "Platform" to platform)
        sendShareAnalyticsUseCase.eventLogger.logEvent("Share", analyticsParameters)
    }

    private fun sharingPlatform(componentName: ComponentName): Any? {
        val className = componentName.className
        // The checks run in order, so a class name that contains both the Facebook package and
        // "mail" is reported as Facebook.
        return when {
            className.contains("com.facebook.katana") -> SharePlatform.FACEBOOK
            className.contains("com.twitter.android") -> SharePlatform.TWITTER
            EmailPackageChecker.isEmailPackage(className) -> EmailPackageChecker
            else -> null
        }
    }
}
