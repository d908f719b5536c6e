// Stand-in for the Cast framework's options (play-services-cast-framework), which no served package
// has. There are no Cast receivers here: the options are only kept as given.
package com.google.android.gms.cast.framework

import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.media.CastMediaOptions

/**
 * The receiver application id, the namespace lists and the fixed session settings, in the order
 * the caller passes them.
 */
class CastOptions(
    val receiverApplicationId: String,
    val namespaces: ArrayList<String>,
    flag1: Boolean,
    val launchOptions: LaunchOptions,
    flag2: Boolean,
    val castMediaOptions: CastMediaOptions?,
    flag3: Boolean,
    val volumeStep: Double,
    flag4: Boolean,
    flag5: Boolean,
    flag6: Boolean,
    val moreNamespaces: ArrayList<String>,
    flag7: Boolean,
    flag8: Boolean,
    val extra1: Any,
    val extra2: Any,
    flag9: Boolean,
    flag10: Boolean,
) {
    val flags: List<Boolean> = listOf(flag1, flag2, flag3, flag4, flag5, flag6, flag7, flag8, flag9, flag10)

    companion object {
        @JvmField
        val K: Any = Any()

        @JvmField
        val L: Any = Any()

        /** The media options used when the caller sets none. */
        @JvmField
        val M: CastMediaOptions = CastMediaOptions()
    }
}
