/*
 * Entry wrapping toolbar tabs info, with equality and hash both taken from that info, so wrappers
 * of equal info compare equal.
 */
package app.main

import app.toolbar.ToolbarTabsUpdateInfo

class ToolbarTabsUpdate(val info: ToolbarTabsUpdateInfo) : BaseEntry() {

    override fun toString(): String = "ToolbarTabsUpdate(info=$info)"

    override fun hashCode() = info.hashCode()

    override fun equals(other: Any?) =
        when {
            this === other -> true
            other !is ToolbarTabsUpdate -> false
            info != other.info -> false
            else -> true
        }
}
