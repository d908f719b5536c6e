package com.obrezo.framework.billing

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentSubscriptionAdaptersTest {
    private val moshi = Moshi.Builder().add(PaymentDtoJsonAdapter(Moshi.Builder().build())).build()

    @Test
    fun unreadableTransactionDetailsGiveNullWithoutFailingThePayment() {
        val payment = moshi.adapter(com.obrezo.framework.networking.dataTransferObjects.PaymentDto::class.java)
            .fromJson("""{"id":9,"status":"processing","transaction_details":"not json"}""")!!
        assertEquals("processing", payment.status)
        assertNull(payment.transactionDetails)
    }
}
