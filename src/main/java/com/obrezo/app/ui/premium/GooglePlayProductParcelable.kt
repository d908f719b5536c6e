package com.obrezo.app.ui.premium

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Product details that can be saved to a bundle.
 */
@Parcelize
data class GooglePlayProductParcelable constructor(
    val sku: String,
    val price: String,
    val type: String,
    val priceMicros: Long,
    val currencyCode: String,
    val title: String,
    val description: String,
    val subscriptionPeriod: String,
    val trialPeriodDays: Int?
) : Parcelable
