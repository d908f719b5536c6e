package app.player2

/** The outcome of a follow or unfollow from the expanded player, one message each. */
enum class FollowResultMessage {
    FOLLOWED_CHANNEL,
    UNABLE_TO_FOLLOW_CHANNEL,
    UNFOLLOWED_CHANNEL,
    UNABLE_TO_UNFOLLOW_CHANNEL,
    FOLLOWED_PLAYLIST,
    UNABLE_TO_FOLLOW_PLAYLIST,
    UNFOLLOWED_PLAYLIST,
    UNABLE_TO_UNFOLLOW_PLAYLIST,
    FOLLOWED_SHOW,
    UNABLE_TO_FOLLOW_SHOW,
    UNFOLLOWED_SHOW,
    UNABLE_TO_UNFOLLOW_SHOW
}
