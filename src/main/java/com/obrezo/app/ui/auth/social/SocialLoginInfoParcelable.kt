package com.obrezo.app.ui.auth.social

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The result of a third-party sign-in, carried as a navigation argument.
 */
@Parcelize
data class SocialLoginInfoParcelable(
    val email: String,
    val identityProvider: String,
    val userToken: String,
    val displayName: String
) : Parcelable
