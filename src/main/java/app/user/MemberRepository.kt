package app.user

/** Gives the signed-in member's SSO details. */
interface MemberRepository {
    fun currentMember(): SsoMember

    interface SsoMember {
        /** Null when the member has no SSO url. */
        val ssoUrl: String?
    }
}
