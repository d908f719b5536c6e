/*
 * Stores a Play Billing Purchase as a flat JSON object and reads it back. Writing records the
 * order id, the injected package name, the product ids, the purchase time, the token, the original
 * JSON and the signature. The purchaseState member is always written as UNSPECIFIED_STATE. Reading
 * consumes the packageName and purchaseState values without keeping them and fills the remaining
 * fields of a new Purchase.
 */
package com.obrezo.framework.billing

import com.android.billingclient.api.Purchase.PurchaseState
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import naming.PackageName
import payment.Purchase

internal class PurchaseJsonAdapter(private val packageName: PackageName) {

    @FromJson
    fun fromJson(reader: JsonReader): Purchase {
        // Order id, purchase time and token stay null when absent. originalJson and the signature
        // fall back to empty strings, and product ids fall back to an empty list.
        var orderId: String? = null
        var purchaseTime: Long? = null
        var purchaseToken: String? = null
        var productIds = mutableListOf<String>()
        var originalJson = ""
        var purchaseSignature = ""

        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.peek() != JsonReader.Token.NAME) {
                continue
            }
            when (reader.nextName()) {
                "orderId" -> orderId = reader.nextString()
                "packageName" -> reader.nextString() // Unused
                "productIds" -> {
                    reader.beginArray()
                    // Product ids are collected for as long as the array's next element is a
                    // string.
                    while (reader.peek() == JsonReader.Token.STRING) {
                        productIds.add(reader.nextString())
                    }
                    reader.endArray()
                }
                "purchaseTime" -> purchaseTime = reader.nextLong()
                "purchaseState" -> reader.nextInt() // Unused
                "purchaseToken" -> purchaseToken = reader.nextString()
                "originalJson" -> originalJson = reader.nextString()
                "purchaseSignature" -> purchaseSignature = reader.nextString()
            }
        }
        reader.endObject()

        // Two constructor arguments are passed as null because the JSON written by toJson carries
        // nothing for them.
        return Purchase(
            productIds,
            null,
            orderId,
            purchaseTime,
            null,
            originalJson,
            purchaseToken,
            purchaseSignature
        )
    }

    @ToJson
    fun toJson(writer: JsonWriter, purchase: Purchase) {
        with(writer) {
            beginObject()
            name("orderId")
            value(purchase.orderId)
            name("packageName")
            value(packageName.value)
            name("productIds")
            beginArray()
            purchase.productIds.forEach { value(it) }
            endArray()
            name("purchaseTime")
            value(purchase.purchaseTime)
            name("purchaseState")
            // The real state is not stored, so a fixed value is written here, and fromJson reads
            // it and drops it.
            value(PurchaseState.UNSPECIFIED_STATE.toLong()) // Unused
            name("purchaseToken")
            value(purchase.purchaseToken)
            name("originalJson")
            value(purchase.originalJson)
            name("purchaseSignature")
            value(purchase.purchaseSignature)
            endObject()
        }
    }
}
