package usecase

import analytics.CrashlyticsLogger
import app.account.MemberSsoDataSource
import app.membership.PremiumUrl

/** The premium purchase page's URL, signed in through the member's SSO session. */
class GetPremiumSsoUrlUseCase(
    val memberSsoDataSource: MemberSsoDataSource,
    val premiumUrl: PremiumUrl,
    val crashAnalytics: CrashlyticsLogger,
)
