package com.obrezo.framework.networking.dataTransferObjects

/**
 * A sign-in with a social provider: the provider's token (with its secret and expiry) and the
 * member's id at the provider.
 */
data class SocialIdentityDto(
    val provider: String,
    val expires: String?,
    val token: String,
    val secret: String?,
    val uid: String?,
)
