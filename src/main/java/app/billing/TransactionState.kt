package app.billing

import com.obrezo.framework.networking.dataTransferObjects.ServiceDto

/**
 * A member's subscription as the app keeps it: its id and the services it unlocks.
 */
data class TransactionState(val id: Long, val services: List<ServiceDto>)
