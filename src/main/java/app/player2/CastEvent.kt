package app.player2

/**
 * A one-shot message of the player (BasePlayerViewModel.messages), shown by the expanded player as
 * a toast; its when over these constants is exhaustive.
 */
enum class CastEvent {
    CHANNEL_FOLLOWED,
    CHANNEL_UNFOLLOWED,
    PLAYLIST_FOLLOWED,
    PLAYLIST_UNFOLLOWED,
    SHOW_FOLLOWED,
    SHOW_UNFOLLOWED,
    ERROR_CONTACTING_SERVER,
    ERROR_SKIPPING,
    ERROR_FOLLOWING_CHANNEL,
    ERROR_UNFOLLOWING_CHANNEL,
    ERROR_FOLLOWING_PLAYLIST,
    ERROR_UNFOLLOWING_PLAYLIST,
    ERROR_FOLLOWING_SHOW,
    ERROR_UNFOLLOWING_SHOW,
    ERROR_REMOTE_MUTE,
    STARTED_CASTING,
}
