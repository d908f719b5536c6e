/*
 * Checks JSON reading of subscriptions and payments through a Moshi instance that has
 * PaymentDtoJsonAdapter added, itself built around a separate plain Moshi. A subscription reads
 * its nested plan, services and payments, and reading fails without the trial field. A payment's
 * transaction_details arrive as a JSON string inside the JSON; they become a
 * TransactionDetailsDto, or null when that string is not JSON.
 */
package com.obrezo.framework.billing

import com.obrezo.framework.networking.dataTransferObjects.PaymentTypeDto
import com.obrezo.framework.networking.dataTransferObjects.SubscriptionDto
import com.obrezo.framework.networking.dataTransferObjects.TransactionDetailsDto
import com.squareup.moshi.JsonDataException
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
    fun subscriptionReadsNestedPlanAndPaymentsAndNeedsTrial() {
        val adapter = moshi.adapter(SubscriptionDto::class.java)
        val json = """{"id":5,"auto_renew":true,"trial":false,"plan":{"id":2,"key":"monthly","products":[{"sku":"m1"}],"services":[{"id":1,"key":"hq"}]},
            "payments":[{"id":9,"trial":true,"payment_type":{"key":"google"},
            "transaction_details":"{\"packageName\":\"com.obrezo.jr\"}"}]}"""
        val subscription = adapter.fromJson(json)!!
        assertEquals("monthly", subscription.plan?.key)
        assertEquals(1, subscription.plan?.services?.single()?.id)
        val payment = subscription.payments!!.single()
        assertEquals(PaymentTypeDto("google"), payment.paymentType)
        assertEquals(TransactionDetailsDto("com.obrezo.jr"), payment.transactionDetails)

        // This document has id and auto_renew but no trial field, so the failure comes from the
        // missing trial.
        val missingTrial = runCatching { adapter.fromJson("""{"id":5,"auto_renew":true}""") }.exceptionOrNull()
        assertEquals(JsonDataException::class.java, missingTrial?.javaClass)
    }

    @Test
    fun unreadableTransactionDetailsGiveNullWithoutFailingThePayment() {
        val payment = moshi.adapter(com.obrezo.framework.networking.dataTransferObjects.PaymentDto::class.java)
            .fromJson("""{"id":9,"status":"processing","transaction_details":"not json"}""")!!
        assertEquals("processing", payment.status)
        // The unreadable inner string only nulls this field; the rest of the payment, such as
        // status, is still read.
        assertNull(payment.transactionDetails)
    }
}
