/*
 * Converts ProductData to and from a parcelable copy field by field, keeping the Product fields
 * flat and the Google Play fields in a nested GooglePlayProductParcelable.
 */
package com.obrezo.app.ui.premium

import android.os.Parcelable
import app.billing.GooglePlayProduct
import app.billing.Product
import app.billing.ProductData
import app.billing.TimeUnit
import kotlinx.parcelize.Parcelize

/**
 * A plan product with its Play details, so it can travel in a Bundle or navigation argument.
 */
@Parcelize
data class ProductDataParcelable constructor(
    val title: String?,
    val hasTrial: Boolean?,
    val interval: TimeUnit?,
    val intervalCount: Int?,
    val googleProduct: GooglePlayProductParcelable
) : Parcelable

fun ProductData.toProductDataParcelable(): ProductDataParcelable = with(googleProduct) {
    ProductDataParcelable(
        product.title, product.hasTrial, product.interval, product.intervalCount,
        GooglePlayProductParcelable(sku, price, type, priceMicros, currencyCode, title, description, subscriptionPeriod, trialPeriodDays)
    )
}

/**
 * Inside with(googleProduct) a bare title is the Play product's title, so the Product title is
 * reached through this@fromParcelable to keep the two titles apart.
 */
fun ProductDataParcelable.fromParcelable(): ProductData = with(googleProduct) {
    ProductData(
        Product(this@fromParcelable.title, hasTrial, interval, intervalCount),
        GooglePlayProduct(sku, price, type, priceMicros, currencyCode, title, description, subscriptionPeriod, trialPeriodDays)
    )
}
