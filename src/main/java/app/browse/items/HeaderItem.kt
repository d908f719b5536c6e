/*
 * Row of type ChannelFilterKeyRow that carries one Curator; equality, hash and text depend only on
 * that curator, so two headers for equal curators compare equal.
 */
package app.browse.items

import app.playlists.Curator

class HeaderItem(
    val curator: Curator
) : ChannelFilterKeyRow() {

  public override fun toString(): String {
    return "Header(curator=" + this.curator + ")"
  }

  public override fun hashCode(): Int {
    return this.curator.hashCode()
  }

  public override operator fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    } else if (other !is HeaderItem) {
      return false
    } else if (this.curator != other.curator) {
      return false
    } else {
      return true
    }
  }
}
