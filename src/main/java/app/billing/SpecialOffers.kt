package app.billing

/** No special offer stands for the member. */
object NoSpecialOffer : ProductDetails

/** The member may subscribe for full access. */
object SubscribeNowOffer : ProductDetails

/** A free trial of [days] days. */
data class FreeTrialOffer(val days: Int) : ProductDetails

/** A subscription at [percent] percent off. */
data class PercentOffOffer(val percent: Int) : ProductDetails
