/*
 * Holds up and down vote counts with a filter for each voting direction.
 */
package app.channel.state

data class TrackVotes(
  val up: Int,
  val down: Int,
  val whoUpvoted: BloomFilter,
  val whoDownvoted: BloomFilter,
)
