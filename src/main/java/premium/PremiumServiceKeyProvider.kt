package premium

/** The premium service key source the graph builds without inputs and hands to the subscription status manager. */
class PremiumServiceKeyProvider
