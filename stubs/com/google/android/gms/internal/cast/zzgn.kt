// Stand-in for an internal Cast helper the options builder calls (see framework/CastOptions.kt):
// an optional value that is never set, so it always answers the default it is given.
package com.google.android.gms.internal.cast

class zzgn private constructor() {

    fun zza(default: Any?): Any? = default

    companion object {
        @JvmStatic
        fun zzb(): zzgn = zzgn()
    }
}
