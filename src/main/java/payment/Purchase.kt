package payment

/**
 * A store purchase as the app keeps it. The developer payload and the purchase state are not
 * stored with it, so a restored purchase holds null for them.
 */
data class Purchase(
    val productIds: List<String>,
    val developerPayload: DeveloperPayload?,
    val orderId: String?,
    val purchaseTime: Long?,
    val purchaseState: Int?,
    val originalJson: String,
    val purchaseToken: String?,
    val purchaseSignature: String
)
