package app.paywall

import app.billing.ProductDetails
import app.billing.ProductInfo
import app.billing.TransactionState

/**
 * Origin flags; openManageSubscription uses wasPurchasedFromThisApp to choose between the Play
 * subscriptions page and the SSO manage page.
 */
data class PremiumProductsInfo(
    val premiumState: PassState,
    val activeSubscription: TransactionState?,
    val renewalDate: String?,
    val productInfo: ProductInfo?,
    val bannerType: ProductDetails?,
    val hasPremiumPassExpired: Boolean,
    val promotedProductInfo: ProductDisplayInfo?,
    val subscriptionOriginNetworkName: String?,
    val wasPurchasedFromThisApp: Boolean,
    val isMobileSubscription: Boolean,
    val isGooglePlaySubscription: Boolean,
    val isITunesSubscription: Boolean,
)
