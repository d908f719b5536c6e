package app.user

import app.billing.AppConfig as PremiumPassManager
import analytics.CrashlyticsLogger
import app.billing.PlaylistMapper
import app.member.ComponentConfig as MemberSessionManager

/**
 * The member's status from the session, the subscription status and the premium pass; the graph
 * hands it to UserContextManager as its user context builder (Stage).
 */
class MemberStatusManager(
    val memberSessionManager: MemberSessionManager,
    val subscriptionStatusManager: PlaylistMapper,
    val premiumPassManager: PremiumPassManager,
    val crashAnalytics: CrashlyticsLogger
) : Stage() {
    /** The current session's user context; [UnauthenticatedUser] while no member is signed in. */
    override fun build(): UserContext {
        val session = memberSessionManager.repository.session
        if (session == null || memberSessionManager.store.member.value == null) return UnauthenticatedUser.instance
        return memberSessionManager.contextOf(session)
    }
}
