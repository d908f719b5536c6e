package app.voting

/** The vote control before a vote is known (IDLE) and while one is sent (LOADING). */
sealed class LikeState : Event() {
    object IDLE : LikeState()

    object LOADING : LikeState()
}
