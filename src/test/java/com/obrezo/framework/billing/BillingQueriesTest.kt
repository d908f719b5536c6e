/*
 * Runs the purchase and product-details queries against a BillingClient built for the Robolectric
 * test application. It expects no purchases, a listed product found by its id, an unlisted one
 * failing with NoResultsFound, and an empty product list refused with IllegalArgumentException.
 */
package com.obrezo.framework.billing

import com.android.billingclient.api.BillingClient
import connection.BillingClientHolder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BillingQueriesTest {
    private val client = BillingClientHolder(
        BillingClient.newBuilder(RuntimeEnvironment.getApplication())
            .setListener { _, _ -> }
            .enablePendingPurchases()
            .build()
    )

    @Test
    fun nothingIsBoughtAndAProductTheStoreDoesNotListIsNotFound() = runBlocking {
        assertTrue(PurchasesQuery(client)().isEmpty())
        assertEquals(listOf("premium_monthly"), ProductDetailsQuery(listOf("premium_monthly"), client).queryProductDetails().map { it.productId })
        // runCatching turns the expected failure into a value so that its exact error type can be
        // checked.
        val error = runCatching { ProductDetailsQuery(listOf("lifetime"), client).queryProductDetails() }.exceptionOrNull()
        assertTrue(error is IapBillingDataSource.BillingClientError.NoResultsFound)
    }

    /**
     * The exception leaves runBlocking and reaches the test method, where JUnit matches it against
     * the expected type.
     */
    @Test(expected = IllegalArgumentException::class)
    fun anEmptyProductListIsRefusedBeforeAnyCall() {
        runBlocking { ProductDetailsQuery(emptyList(), client).queryProductDetails() }
    }
}
