package app.billing

import com.obrezo.framework.networking.dataTransferObjects.ServiceDto

/**
 * A member's subscription as the app keeps it: its id, the services it unlocks, the payment under
 * way and its store purchases.
 */
data class TransactionState(
    val id: Long,
    val services: List<ServiceDto>,
    val transaction: PaymentState? = null,
    val purchases: List<StorePurchase>? = null,
)
