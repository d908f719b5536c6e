package payment

/**
 * The payload attached to a purchase: the member who bought and a nonce.
 */
data class DeveloperPayload(val memberId: Long, val nonce: Long)
