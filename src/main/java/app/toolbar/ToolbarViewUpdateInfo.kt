/*
 * Wraps a single Spinner view in a data class.
 */
package app.toolbar

import android.widget.Spinner

data class ToolbarViewUpdateInfo(
    val view: Spinner,
)
