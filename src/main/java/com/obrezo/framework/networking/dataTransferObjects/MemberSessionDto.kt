package com.obrezo.framework.networking.dataTransferObjects

/**
 * A member session as the service answers it: the session key and the signed-in member.
 */
data class MemberSessionDto(
    val key: String,
    val member: MemberDto,
)
