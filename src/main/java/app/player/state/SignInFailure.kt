package app.player.state

/**
 * A failed sign-in; [isUserTaken] tells an account that already exists from other failures.
 */
data class SignInFailure(val isUserTaken: Boolean, val error: Throwable?) : AuthResult()
