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
) : Stage()
