/*
 * Holds the winged play button data plus an optional outer end icon.
 */
package app.ui.components

data class WingedPlayButtonWithExtraActionsData(
    val baseData: WingedPlayButtonData,
    val iconEndOuter: IconButtonData?
)
