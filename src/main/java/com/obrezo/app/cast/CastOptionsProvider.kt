/*
 * Builds the Cast framework options from a receiver app id kept in string resources, passing it
 * with fixed positional settings to the CastOptions constructor, and offers no additional session
 * providers.
 */
package com.obrezo.app.cast

import android.content.Context
import castsessions.AdditionalSessionProvider
import com.obrezo.jr.R
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.internal.cast.zzgn
import com.google.android.gms.internal.cast.zzgo

/**
 * Reads the app id from the given context on every call, so the value always follows the current
 * string resources.
 */
class CastOptionsProvider {

    // Receiver app id from resources, empty namespace lists and fixed session settings
    fun getCastOptions(context: Context): CastOptions = CastOptions(
        context.getString(R.string.chromecast_app_id),
        arrayListOf(),
        false,
        LaunchOptions(),
        true,
        zzgn.zzb().zza(CastOptions.M)
            as CastMediaOptions,
        true,
        0.05000000074505806,
        false,
        false,
        false,
        arrayListOf(),
        true,
        false,
        CastOptions.K
            .also { zzgo.zzc(it, "use Optional.orNull() instead of Optional.or(null)") },
        CastOptions.L
            .also { zzgo.zzc(it, "use Optional.orNull() instead of Optional.or(null)") },
        false,
        false
    )

    /**
     * Always returns null, so callers get no additional session providers.
     */
    fun getAdditionalSessionProviders(context: Context): List<AdditionalSessionProvider>? = null
}
