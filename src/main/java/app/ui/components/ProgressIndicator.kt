/*
 * A PlayerButtonContent variant for a progress indicator that carries only its click action.
 */
package app.ui.components

data class ProgressIndicator(val onClick: () -> Unit) : PlayerButtonContent()
