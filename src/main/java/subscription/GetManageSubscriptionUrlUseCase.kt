package subscription

import app.account.GetSsoTokenUseCase
import app.membership.ManageSubscriptionUrl

/** The manage-subscription page's URL with the member's SSO token parameter. */
class GetManageSubscriptionUrlUseCase(
    val getMemberSsoUrlQueryParameterUseCase: GetSsoTokenUseCase,
    val manageSubscriptionUrl: ManageSubscriptionUrl,
)
