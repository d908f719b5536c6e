package app.playlists

/** What the member can follow from the player: a channel, a playlist or a show. */
interface Identity {
    fun kind(): FollowKind
}

sealed interface FollowKind

object FollowChannel : FollowKind

object FollowPlaylist : FollowKind

object FollowShow : FollowKind
