package app.player.state

/**
 * A member's identity at a social provider, as the sign-in screens hand it on: the provider's
 * name, the member's token there and the name the provider shows.
 */
data class SocialProvider(val identityProvider: String, val userToken: String, val displayName: String)
