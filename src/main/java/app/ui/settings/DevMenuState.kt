package app.ui.settings

import androidx.fragment.app.Fragment

/**
 * The developer menu's gesture on the account screen: how many clicks came in a row, and when the
 * last one came.
 */
class DevMenuState(val fragment: Fragment) {
    var lastClickMillis = 0L
    var clickCount = 0
}
