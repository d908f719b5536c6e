package app.billing

import org.joda.time.DateTime

/**
 * The offer the plans screen shows a member without premium. A trial or promo offer runs from
 * startDate for durationDays (or until endDate); once it ends, it is shown again after
 * renewalPeriodDays. An offer only changes what the screen shows: it grants no premium.
 */
sealed class Offer {
    abstract val renewalPeriodDays: Int
}

/** No offer: the screen shows no countdown. */
object NoOffer : Offer() {
    override val renewalPeriodDays: Int = 0
}

/** A free trial offer. */
class TrialOffer(
    val startDate: DateTime?,
    val endDate: DateTime?,
    val durationDays: Int,
    override val renewalPeriodDays: Int,
) : Offer()

/** A discounted price offer. */
class PromoOffer(
    val startDate: DateTime?,
    val endDate: DateTime?,
    val durationDays: Int,
    override val renewalPeriodDays: Int,
) : Offer()

/** An offer made outside the app (another store or the web); the app shows no countdown for it. */
object ExternalOffer : Offer() {
    override val renewalPeriodDays: Int = 0
}
