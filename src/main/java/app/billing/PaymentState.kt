package app.billing

/**
 * A payment the service records for a purchase, and its status.
 */
data class PaymentState(val id: Long, val status: PaymentStatus) {
    /** True while the service is still validating the payment. */
    val inProgress: Boolean get() = status == PaymentStatus.Processing
}
