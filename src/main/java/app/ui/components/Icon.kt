/*
 * A PlayerButtonContent variant that shows one icon button described by an IconButtonData.
 */
package app.ui.components

data class Icon(
    val data: IconButtonData
) : PlayerButtonContent()
