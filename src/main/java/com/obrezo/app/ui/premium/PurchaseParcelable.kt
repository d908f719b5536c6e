/*
 * Maps a store Purchase to its parcelable copy and back, using the same field order both ways, so
 * a round trip returns the same field values.
 */
package com.obrezo.app.ui.premium

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import payment.DeveloperPayload
import payment.Purchase

/**
 * A store purchase (see payment.Purchase), so it can travel in a Bundle or navigation argument.
 */
@Parcelize
data class PurchaseParcelable constructor(
    val productIds: List<String>,
    val developerPayload: DeveloperPayloadParcelable?,
    val orderId: String?,
    val purchaseTime: Long?,
    val purchaseState: Int?,
    val originalJson: String,
    val purchaseToken: String?,
    val purchaseSignature: String
) : Parcelable

/**
 * A missing developer payload stays null; a present one is copied as its member id and nonce only.
 */
fun Purchase.toPurchaseParcelable(): PurchaseParcelable = PurchaseParcelable(
    productIds, developerPayload?.let { DeveloperPayloadParcelable(it.memberId, it.nonce) }, orderId,
    purchaseTime, purchaseState, originalJson, purchaseToken, purchaseSignature
)

/**
 * The reverse mapping rebuilds DeveloperPayload from those same two fields.
 */
fun PurchaseParcelable.fromParcelable(): Purchase = Purchase(
    productIds, developerPayload?.let { DeveloperPayload(it.memberId, it.nonce) }, orderId,
    purchaseTime, purchaseState, originalJson, purchaseToken, purchaseSignature
)
