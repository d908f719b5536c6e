package app.purchase

import app.player.queue.GoogleTransactionProcessor as BillingManager

/** The billing manager for a screen's purchase use case. */
class BillingHelper(
    val billingManager: BillingManager,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
