/*
 * LegacyContinuation that carries a loaded page of items; equality and hash are those of the list,
 * so equal lists give equal instances, and toString passes prefix, suffix and list to
 * StringUtils.wrap.
 */
package app.browse.items

import app.compose.screens.StringUtils

class PlaylistsPageLoaded(
    val items: List<*>
) : LegacyContinuation {

  public override fun toString(): String {
    return StringUtils.wrap("PlaylistsPageLoaded(items=", ")", this.items)
  }

  public override fun hashCode(): Int {
    return this.items.hashCode()
  }

  public override operator fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    } else if (other !is PlaylistsPageLoaded) {
      return false
    } else if (this.items != other.items) {
      return false
    } else {
      return true
    }
  }
}
