package app.player.state

/** What a provider's sign-in screen asks the member for: the read permissions. */
data class LoginRequest(val permissions: List<String>)
