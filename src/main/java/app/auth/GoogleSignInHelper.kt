package app.auth

import app.player.state.GoogleSignInConfig

/** Google sign-in with the app's web client id; the graph builds it, and nothing signs in through it yet. */
class GoogleSignInHelper(val config: GoogleSignInConfig)
