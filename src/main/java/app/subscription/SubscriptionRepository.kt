package app.subscription

import app.billing.NoOffer
import app.billing.Offer
import app.events.SubscriptionDetails
import app.user.UserContextManager

/**
 * The member's subscription source: the user context (from [userContextManager]) tells what the
 * member holds, and [offerFor] which offer the plans screen shows.
 */
class SubscriptionRepository(val userContextManager: UserContextManager) {
    companion object {
        /**
         * Null without subscription details (no signed-in member). The server sends the app no
         * offer, so a member, premium or not, gets NoOffer and the screen shows no countdown.
         */
        @JvmStatic
        fun offerFor(details: SubscriptionDetails?): Offer? = details?.let { NoOffer }
    }
}
