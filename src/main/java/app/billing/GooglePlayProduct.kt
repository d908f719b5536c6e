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
) {
    /** The unit of the billing period (subscriptionPeriod, ISO 8601 such as "P3M"); null when it has none. */
    val termUnit: TermUnit?
        get() = when (subscriptionPeriod.lastOrNull()) {
            'D' -> TermUnit.Day
            'W' -> TermUnit.Week
            'M' -> TermUnit.Month
            'Y' -> TermUnit.Year
            else -> null
        }

    /** How many units the billing period spans ("P3M" gives 3); null when it doesn't parse. */
    val termDuration: Int?
        get() = subscriptionPeriod.removePrefix("P").dropLast(1).toIntOrNull()
}
