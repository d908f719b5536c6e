package app.channel.state

/** A track that carries the votes cast on it (who liked and who disliked it). */
interface VotableTrack {
    val votes: TrackVotes?
}
