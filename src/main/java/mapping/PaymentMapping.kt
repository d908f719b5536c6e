package mapping

import app.billing.PaymentState
import app.billing.PaymentStatus
import com.obrezo.framework.networking.dataTransferObjects.PaymentDto

/** The payment of [PaymentDto]; a "processing" status is still being validated. */
fun PaymentDto.toPayment(): PaymentState =
    PaymentState(id, if (status.equals("processing", ignoreCase = true)) PaymentStatus.Processing else PaymentStatus.Processed)
