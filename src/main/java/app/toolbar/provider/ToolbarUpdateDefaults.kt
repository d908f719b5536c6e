package app.toolbar.provider

/**
 * The toolbar update screens use unless they give their own.
 */
object ToolbarUpdateDefaults {
    val defaultToolbarUpdate: OnToolbarUpdate = object : OnToolbarUpdate {}
}
