/*
 * Entry wrapping toolbar view info; equality compares the whole info, while the hash is taken from
 * info.view alone.
 */
package app.main

import app.toolbar.ToolbarViewUpdateInfo

class ToolbarViewUpdate(val info: ToolbarViewUpdateInfo) : BaseEntry() {

    override fun toString(): String = "ToolbarViewUpdate(info=$info)"

    override fun hashCode() = info.view.hashCode()

    override fun equals(other: Any?) =
        when {
            this === other -> true
            other !is ToolbarViewUpdate -> false
            info != other.info -> false
            else -> true
        }
}
