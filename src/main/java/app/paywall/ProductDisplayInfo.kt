package app.paywall

import app.billing.ProductData

// to display product info to user
data class ProductDisplayInfo(
    val productData: ProductData,
    val ribbonContent: SavingPercent?,
    val pricePresentation: PriceTier,
    val buttonPresentation: TrialState = NoTrial,
    val shouldShowNonTrialDisclaimer: Boolean = false,
)
