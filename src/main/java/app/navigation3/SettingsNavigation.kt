/*
 * Navigation for the settings screen, which can also leave the app. openNotificationSettings
 * launches the system notification settings for a package from the host activity, and that
 * activity also serves as the context.
 */
package app.navigation3

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.log.TaggedLogger
import app.main.Configurable
import app.navhost.NavigationRef
import app.ui.controller.HostActivity
import com.obrezo.jr.R

class SettingsNavigation(

    val activity: HostActivity,

    val navController: NavigationRef
) : BaseNavigation(navController),
    RegistrationPromptDialogNavigator,
    Configurable {

    private val announcementNavigation = PremiumOnlyAnnouncementNavigation(navController, 3)

    private val logger = TaggedLogger("SettingsNavigationImpl")

    fun openNotificationSettings(packageName: String) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        // Starts the system settings screen in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Below API 26 the package and the app's uid go under the "app_package" and "app_uid"
        // extras. From API 26 on, only Settings.EXTRA_APP_PACKAGE is sent.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", activity.applicationInfo.uid)
        } else {
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        }

        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            logger.warning("No activity found for notification settings")
        }
    }

    override val context: Context
        get() = activity

    /** The app's one nav host holds every screen, so the root navigation is this one. */
    val rootNavigation: SettingsNavigation
        get() = this

    override val destinationId: Int
        get() = R.id.settingsFragment
}
