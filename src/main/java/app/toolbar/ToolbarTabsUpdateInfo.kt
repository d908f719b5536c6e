/*
 * Pairs a tabs view with whether padding is added, defaulting to true.
 */
package app.toolbar

import android.view.View

data class ToolbarTabsUpdateInfo(
    val tabsView: View,
    val addPadding: Boolean = true,
)
