package app.paywall

import app.billing.ProductDetails
import app.billing.ProductInfo
import app.billing.TransactionState

/**
 * Origin flags; openManageSubscription uses currentNetworkInApp to choose between the Play
 * subscriptions page and the SSO manage page.
 */
data class PremiumProductsInfo(
    val premiumState: PassState,
    val transactionState: TransactionState?,
    val renewalDate: String?,
    val productInfo: ProductInfo?,
    val banner: ProductDetails?,
    val premiumActive: Boolean,
    val promotedProductDisplayInfo: ProductDisplayInfo?,
    val currentSubscriptionName: String?,
    val currentNetworkInApp: Boolean,
    val isTransactionInProgress: Boolean,
    val isPurchasedOnGooglePlay: Boolean,
    val isPurchasedOniTunes: Boolean,
)
