package app.billing

/**
 * A plan product as the service offers it: its title, whether it has a trial, and its billing
 * interval (intervalCount units of interval).
 */
data class Product(
    val title: String?,
    val hasTrial: Boolean?,
    val interval: TimeUnit?,
    val intervalCount: Int?,
)
