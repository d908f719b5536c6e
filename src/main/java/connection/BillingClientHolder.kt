package connection

import com.android.billingclient.api.BillingClient

/**
 * Holds the one Play Billing client the billing queries go through.
 */
class BillingClientHolder(val billingClient: BillingClient)
