package app.billing

/** A premium member's subscription, as the support page is told it: [subscription] says whether it is a trial. */
data class PremiumSubscription(val subscription: Terms) {
    data class Terms(val isTrial: Boolean)
}
