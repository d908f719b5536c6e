/*
 * Checks and requests the notification posting permission through the CleverTap client.
 * isPermissionGranted only reads the client's state. requestPermission adds this object's listener
 * to the client once per instance, tracked by permissionRequested, and then asks the client to
 * prompt on every call that passes the SDK check.
 */
package app.push

import android.content.Context
import android.content.pm.PackageManager
import app.core.CleverTapClient
import app.core.SdkChecks
import app.log.TaggedLogger
import androidx.core.content.ContextCompat

class PushPermissionConfigurator(val appContext: Context) {

    val logger: app.log.TaggedLogger = TaggedLogger("CleverTapPushNotificationConfigurator")
    var permissionRequested = false

    val listener: PushPermissionListener = PushPermissionListener(this)

    /**
     * Returns false when no client instance exists, when the SDK check against 32 fails, or when
     * POST_NOTIFICATIONS is not granted on the client's config context.
     */
    fun isPermissionGranted(): Boolean {
        val pm = CleverTapClient.getInstance(appContext)
        return pm != null &&
                SdkChecks.isSdkAtLeast(
                    pm.context, 32
                ) &&
                ContextCompat.checkSelfPermission(
                    pm.core.config.context,
                    "android.permission.POST_NOTIFICATIONS"
                ) == PackageManager.PERMISSION_GRANTED
    }

    @Suppress("UNCHECKED_CAST")
    fun requestPermission(): Boolean {
        val context = appContext

        // both the SDK version and the target SDK version have to be high enough
        if (!SdkChecks.isSdkAtLeast(
                context, 32
            )
        ) {
            logger.info("not requesting permission, sdk version or target sdk version too low")
            return false
        }

        // register the listener for permission results only once
        if (!permissionRequested) {
            // If no client exists at this point, nothing is added but the flag is still set, so
            // later calls skip registration.
            CleverTapClient.getInstance(context)?.let {
                (it.core.callbacks.permissionListeners as ArrayList<Any?>).add(listener)
            }
            permissionRequested = true
        }

        CleverTapClient.getInstance(context)?.promptPushPermission(true)
        // True means only that a prompt was asked for, not that the permission was granted.
        return true
    }
}
