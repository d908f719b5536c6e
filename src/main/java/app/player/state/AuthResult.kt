package app.player.state

/**
 * Outcome of a social sign-in as the app sees it: cancelled, or failed ([SignInFailure]).
 */
sealed class AuthResult
