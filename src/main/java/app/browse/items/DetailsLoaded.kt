/*
 * Holds a Curator with its loaded items as a LegacyContinuation; equality, hashing and text all
 * use both fields, so equal fields make equal instances.
 */
package app.browse.items

import app.playlists.Curator

class DetailsLoaded(
    val curator: Curator,
    val items: List<*>
) : LegacyContinuation {

  public override fun toString(): String {
    return "DetailsLoaded(curator=" + this.curator + ", items=" + this.items + ")"
  }

  public override fun hashCode(): Int {
    // Example: curator hash 2 and items hash 5 give 2*31+5 = 67.
    return this.curator.hashCode() * 31 + this.items.hashCode()
  }

  public override operator fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    } else if (other !is DetailsLoaded) {
      return false
    } else if (this.curator != other.curator) {
      return false
    } else if (this.items != other.items) {
      return false
    } else {
      return true
    }
  }
}
