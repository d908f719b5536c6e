package app.channel.state

data class TrackVotes(
  val up: Int,
  val down: Int,
  val whoUpvoted: VoterList,
  val whoDownvoted: VoterList,
)
