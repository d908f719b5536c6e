/*
 * Computes the screen's usable size in pixels: on Android R and later from the largest window
 * bounds less the display cutout insets on each side, and on earlier versions from the display's
 * real metrics.
 */
package a3

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.util.Size
import android.view.WindowInsets

/**
 * The real display size of [activity]'s screen less the display cutout, in pixels.
 */
fun safeDisplaySize(activity: Activity): Size =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val metrics = activity.windowManager.maximumWindowMetrics
        val cutout = metrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())
        val bounds = metrics.bounds
        // For example, 1080×2400 bounds with an 80-pixel top cutout gives 1080×2320.
        Size(bounds.width() - cutout.left - cutout.right, bounds.height() - cutout.top - cutout.bottom)
    } else {
        val realMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getRealMetrics(realMetrics)
        Size(realMetrics.widthPixels, realMetrics.heightPixels)
    }
