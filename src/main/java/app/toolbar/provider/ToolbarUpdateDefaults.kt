package app.toolbar.provider

import app.toolbar.AuthActionDefaults

/**
 * The gate screens that require sign-in use unless they give their own.
 */
object ToolbarUpdateDefaults {
    val defaultToolbarUpdate: OnToolbarUpdate = AuthActionDefaults.DEFAULT
}
