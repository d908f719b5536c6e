package app.billing

/** A product from the Google Play product details. */
data class GooglePlayProduct(
    val sku: String,
    val price: String,
    val type: String,
    val priceMicros: Long,
    val currencyCode: String,
    val title: String,
    val description: String,
    val subscriptionPeriod: String,
    val trialPeriodDays: Int?,
)
