// Stand-in for the Play Billing library's internal precondition helper; billing is not served.
// Called members only.
package com.google.android.gms.internal.play_billing

object zzbg {
    /** Returns [reference], or throws NullPointerException with [message] when it is null. */
    @JvmStatic
    fun zzc(reference: Any?, message: String): Any = reference ?: throw NullPointerException(message)
}
