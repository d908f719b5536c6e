/*
 * Wraps one tag string in a value type compared by content.
 */
package app.toolbar

data class ToolbarViewTag(
    val tag: String,
)
