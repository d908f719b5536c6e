package app.player.state

/** The Google sign-in settings: the id of the server that verifies the ID token. */
data class GoogleSignInOptions(val serverClientId: String)
