// Stand-in for the Play Billing library's internal immutable list; billing is not served.
// Called members only.
package com.google.android.gms.internal.play_billing

import java.util.Collections

object zzbt {
    /** An unmodifiable copy of [elements]. */
    @JvmStatic
    fun <E> zzj(elements: Collection<E>): List<E> = Collections.unmodifiableList(ArrayList(elements))
}
