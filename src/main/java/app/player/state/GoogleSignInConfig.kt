package app.player.state

/** Google sign-in's settings: the server's web client id. */
class GoogleSignInConfig(val webClientId: String)
