package app.player.state

/** The user cancelled the sign-in. */
object AuthCancelled : AuthResult()
