package app.player.queue

import app.billing.GooglePlayProduct
import app.billing.MobilePlan

/** A purchase whose product and plan are known. */
data class ResolvedPurchase(val product: GooglePlayProduct, val billing: MobilePlan)
