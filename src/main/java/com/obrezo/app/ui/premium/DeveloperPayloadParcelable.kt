/*
 * Parcelable pair of member id and nonce for bundles.
 */
package com.obrezo.app.ui.premium

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DeveloperPayloadParcelable constructor(
    val memberId: Long,
    val nonce: Long
) : Parcelable
