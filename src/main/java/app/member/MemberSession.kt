package app.member

import com.obrezo.framework.networking.dataTransferObjects.MemberSessionDto
import com.obrezo.framework.networking.dataTransferObjects.SubscriptionDto

/**
 * A signed-in member's session: the session key and its member.
 */
data class MemberSession(val key: String, val member: SessionMember) {
    companion object {
        /** The session the service answered, its member marked new or not. */
        fun from(dto: MemberSessionDto, isNewMember: Boolean): MemberSession =
            MemberSession(dto.key, SessionMember(dto.member.id, dto.member.email, dto.member.apiKey, dto.member.unregistered, isNewMember, dto.member.subscriptions))
    }
}

/** The member of a [MemberSession]; isNewMember marks a member the sign-in created; [subscriptions] as the service sent them. */
data class SessionMember(
    val id: Long, val email: String?, val apiKey: String, val unregistered: Boolean, val isNewMember: Boolean,
    val subscriptions: List<SubscriptionDto>? = null,
)
