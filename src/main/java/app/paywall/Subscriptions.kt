/*
 * Holds the plan rows and the time left on the offer, or null.
 */
package app.paywall

import org.joda.time.Duration

data class Subscriptions(
    val list: ArrayList<ProductDisplayInfo>,
    val offerExpiresIn: Duration?,
)
