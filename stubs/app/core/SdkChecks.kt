/*
 * Stand-in for the CleverTap SDK's version check (CleverTap is not served): true when both the
 * device's Android version and the app's target SDK are above the given level.
 */
package app.core

import android.content.Context
import android.os.Build

object SdkChecks {
    @JvmStatic
    fun isSdkAtLeast(context: Context, level: Int): Boolean =
        Build.VERSION.SDK_INT > level && context.applicationInfo.targetSdkVersion > level
}
