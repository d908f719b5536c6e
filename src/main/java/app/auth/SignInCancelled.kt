package app.auth

/** The sign-in was cancelled before it ended. */
object SignInCancelled : SignInResult()
