package premium

/**
 * The premium service key source the graph builds without inputs and hands to the subscription
 * status manager: [key] is the service a subscription must unlock to give premium (the
 * `premium_service_key` string of the older app).
 */
class PremiumServiceKeyProvider(val key: String = "premium")
