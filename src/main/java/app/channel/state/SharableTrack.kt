/*
 * Pairs a track with its sharable context item; equality covers both fields.
 */
package app.channel.state

data class SharableTrack (
  val track: Track,
  val contextData: SharableItem,
)
