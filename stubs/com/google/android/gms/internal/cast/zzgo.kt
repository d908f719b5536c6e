// Stand-in for an internal Cast helper the options builder calls (see framework/CastOptions.kt):
// refuses a null value with the given message.
package com.google.android.gms.internal.cast

object zzgo {
    @JvmStatic
    fun zzc(value: Any?, message: String): Any = value ?: throw NullPointerException(message)
}
