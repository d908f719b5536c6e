package billing

import app.billing.BannerManager
import app.connectivity2.AppConnectivityModeManager
import app.premium.PurchaseManager
import app.user.UserContextManager
import kotlinx.coroutines.CoroutineScope

/**
 * The discount upsell banner's manager as the graph builds it (RepositoryProvider 7): the user
 * context, the connectivity mode, the plans' products, the discount calculator and the banner
 * concealer, with a scope of its own. Nothing in the program reads a member of it yet.
 */
class DiscountBannerManager(
    val userContextManager: UserContextManager,
    val connectivityModeManager: AppConnectivityModeManager,
    val productDataExtractor: PurchaseManager,
    val discountCalculator: DiscountCalculator,
    val bannerConcealer: BannerManager,
    val coroutineScope: CoroutineScope,
)
