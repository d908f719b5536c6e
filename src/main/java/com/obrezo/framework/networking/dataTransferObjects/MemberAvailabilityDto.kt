package com.obrezo.framework.networking.dataTransferObjects

/**
 * Whether a user name is still free to sign up with.
 */
data class MemberAvailabilityDto(
    val available: Boolean,
)
