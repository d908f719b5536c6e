/*
 * Round-trips a Purchase through PurchaseJsonAdapter. The written JSON carries the package name
 * given to the adapter, and reading it back gives the same purchase except that purchaseState
 * comes back null.
 */
package com.obrezo.framework.billing

import com.squareup.moshi.Moshi
import naming.PackageName
import org.junit.Assert.assertEquals
import org.junit.Test
import payment.Purchase

class PurchaseJsonAdapterTest {
    private val adapter = Moshi.Builder().add(PurchaseJsonAdapter(PackageName("app.example"))).build()
        .adapter(Purchase::class.java)

    @Test
    fun roundTripKeepsStoredFieldsAndDropsTheOthers() {
        val purchase = Purchase(listOf("monthly"), null, "order-1", 1000L, 1, "{}", "token", "sig")
        val json = adapter.toJson(purchase)
        assertEquals(true, json.contains("\"packageName\":\"app.example\""))
        assertEquals(purchase.copy(purchaseState = null), adapter.fromJson(json))
    }
}
