package purchases

/** How acknowledging a purchase with the store ended. */
sealed interface AcknowledgeResult

/** The store took the acknowledgement. */
object AcknowledgeSuccess : AcknowledgeResult

/** The store answered [responseCode] instead of OK. */
data class AcknowledgeFailure(val responseCode: Int) : AcknowledgeResult
