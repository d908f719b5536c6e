/*
 * Describes a centre player button between optional start and end icons, plus an offline flag and
 * the style used when disabled.
 */
package app.ui.components

data class WingedPlayButtonData(
    val isOffline: Boolean,
    val iconStart: IconButtonData?,
    val centerButton: PlayerButtonContent,
    val iconEnd: IconButtonData?,
    val disabledStyle: ButtonStyle
) {

    /**
     * A shorthand for an icon centre button: it wraps the icon in Icon and uses ButtonStyle.SOFT
     * as the disabled style.
     */
    constructor(
            isOffline: Boolean,
            iconStart: IconButtonData?,
            iconCenter: IconButtonData,
            iconEnd: IconButtonData?
    ) : this(
        isOffline = isOffline,
        iconStart = iconStart,
        centerButton = Icon(iconCenter),
        iconEnd = iconEnd,
        disabledStyle = ButtonStyle.SOFT
    )
}
