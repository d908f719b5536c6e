package app.player.state

/** The provider signed the member in as [user]. */
data class SignedIn(val user: AuthUser) : AuthResult()

/** A member signed in at a provider: the id there, the provider's id, its token and the email. */
data class AuthUser(val id: String, val provider: String, val token: String, val email: String)
