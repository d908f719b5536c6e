package app.billing

/**
 * Whether the service is still validating a payment.
 */
enum class PaymentStatus { Processing, Processed }
