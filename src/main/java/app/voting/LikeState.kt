package app.voting

/**
 * The vote control before a vote is known (IDLE), while one is sent (LOADING), and when no vote can
 * be had for the track (UNAVAILABLE).
 */
sealed class LikeState : Event() {
    object IDLE : LikeState()

    object LOADING : LikeState()

    object UNAVAILABLE : LikeState()
}
