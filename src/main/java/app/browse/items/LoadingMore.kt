/*
 * LegacyContinuation carrying only an item list: equality and hash follow that list, so instances
 * with element-wise equal lists match, and toString hands the prefix, suffix and list to
 * StringUtils.wrap.
 */
package app.browse.items

import app.compose.screens.StringUtils

class LoadingMore(
    val items: List<*>
) : LegacyContinuation {

  public override fun toString(): String {
    return StringUtils.wrap("LoadingMore(items=", ")", this.items)
  }

  public override fun hashCode(): Int {
    return this.items.hashCode()
  }

  public override operator fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    } else if (other !is LoadingMore) {
      return false
    } else if (this.items != other.items) {
      return false
    } else {
      return true
    }
  }
}
