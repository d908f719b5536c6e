/*
 * Pairs an external media mode with string resources for its title and its previous and next
 * action labels.
 */
package app.ui.settings

import androidx.annotation.StringRes
import playback.ExternalMediaMode

data class ExternalMediaControlModeDescriptor(
    val mode: ExternalMediaMode,
    @StringRes val titleResId: Int,
    @StringRes val prevActionTitleResId: Int,
    @StringRes val nextActionTitleResId: Int
)
