/*
 * Holds one listening-history entry: when it started, its track, and whether that track is the one
 * playing. id is the track's id, and description is built once on creation.
 */
package app.player2

import app.channel.state.Track
import org.joda.time.DateTime

data class Tile(
  val time: DateTime,
  val track: Track,
  val isNowPlaying: Boolean,
) : og.ContentRef {
  val id: Long get() = track.id
  override val description: String =
    "Tile(" +
      "$time, " +
      "${track.describe()}, " +
      "pending=false, " +
      "isNowPlaying=$isNowPlaying" +
      ")"

  // the hash keeps the always-false pending flag
  override fun hashCode(): Int =
    ((time.hashCode() * 31 + track.hashCode()) * 31 + false.hashCode()) * 31 + isNowPlaying.hashCode()

  override fun toString(): String =
    "Tile(time=$time, track=$track, pending=false, isNowPlaying=$isNowPlaying)"
}
