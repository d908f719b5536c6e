package app.user

import app.billing.AppConfig as PremiumPassManager
import analytics.CrashlyticsLogger
import app.billing.ActivePass
import app.billing.ExpiredPass
import app.billing.PassState
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.PremiumPass
import app.billing.PremiumPassActivation
import app.billing.PressState
import app.billing.ReadyPass
import app.billing.TransactionState
import app.member.MemberInfo
import app.member.ComponentConfig as MemberSessionManager

/**
 * The member's status from the session, the subscription status and the premium pass; the graph
 * hands it to UserContextManager as its user context builder (Stage). It hands the signed-in member
 * on to the subscription status and premium pass managers, whose refreshes read that member's
 * subscriptions and pass.
 */
class MemberStatusManager(
    val memberSessionManager: MemberSessionManager,
    val subscriptionStatusManager: PlaylistMapper,
    val premiumPassManager: PremiumPassManager,
    val crashAnalytics: CrashlyticsLogger
) : Stage() {
    init {
        subscriptionStatusManager.member = { memberSessionManager.repository.session?.member?.let { MemberInfo(it.id, it.subscriptions) } }
        premiumPassManager.memberId = { memberSessionManager.repository.session?.member?.id }
    }

    /** The current session's user context; [UnauthenticatedUser] while no member is signed in. */
    override fun build(): UserContext {
        val session = memberSessionManager.repository.session
        if (session == null || memberSessionManager.store.member.value == null) return UnauthenticatedUser.instance
        return memberSessionManager.contextOf(session, passStateOf(session.member.id))
    }

    /**
     * A stored subscription that unlocks the premium service makes the member premium; else the
     * stored pass tells: ready to activate, active, or expired (a plain [PremiumPass] without one).
     */
    private fun passStateOf(memberId: Long): PassState {
        val key = subscriptionStatusManager.premiumServiceKey
        val subscriptions = subscriptionStatusManager.repository.store[memberId.toString()] as? List<*>
        subscriptions?.filterIsInstance<TransactionState>()
            ?.firstOrNull { subscription -> key != null && subscription.services.any { it.key == key } }
            ?.let { return PressState(it) }
        return when (val pass = premiumPassManager.repository.scope.value) {
            is ReadyPass -> PremiumPassActivation(pass.totalDays)
            is ActivePass -> PassStateActive
            is ExpiredPass -> PremiumPass(expiration = pass.endDate)
            else -> PremiumPass()
        }
    }
}
