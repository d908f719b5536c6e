package app.ui.insets

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.core.view.updatePadding

/**
 * The screens above the on-screen keyboard: while it shows, the nav host is padded by its
 * height, so the focused field stays in sight. On phones the player panel stands under the
 * nav host and takes the navigation bar already, so only the part above it is added. A window
 * whose input mode pans for the keyboard needs no padding.
 */
class InputModeKeyboardInsetsTarget(
    private val activity: Activity,
    private val navHost: View,
    private val isTablet: Boolean,
) : InsetsTarget {
    override fun applyInsets(state: InsetsState) {
        val inputMode = activity.window.attributes.softInputMode and WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST
        val keyboard = if (inputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) 0 else state.keyboardPx
        val bottom = if (isTablet || keyboard == 0) keyboard else maxOf(0, keyboard - state.systemBars.bottomPx)
        navHost.updatePadding(bottom = bottom)
    }
}
