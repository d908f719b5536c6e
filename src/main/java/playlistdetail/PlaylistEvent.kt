package playlistdetail

/** What the playlist page tells once: the result of a follow or unfollow. */
sealed interface PlaylistEvent

/** The playlist is now followed. */
object FollowedEvent : PlaylistEvent

/** The playlist is no longer followed. */
object UnfollowedEvent : PlaylistEvent
