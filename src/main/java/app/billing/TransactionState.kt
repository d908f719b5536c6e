package app.billing

import com.obrezo.framework.networking.dataTransferObjects.ServiceDto
import com.obrezo.framework.networking.dataTransferObjects.SubscriptionDto

/**
 * A member's subscription as the app keeps it: its id, the services it unlocks, the payment under
 * way, its store purchases and the subscription as the service sent it (its status, plan and term).
 */
data class TransactionState(
    val id: Long,
    val services: List<ServiceDto>,
    val transaction: PaymentState? = null,
    val purchases: List<StorePurchase>? = null,
    val details: SubscriptionDto? = null,
)
