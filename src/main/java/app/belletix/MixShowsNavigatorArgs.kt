/*
 * Rebuilds the mix shows navigator arguments from a Bundle, in which filterKey is optional.
 */
package app.belletix

import android.os.Bundle
import androidx.navigation.NavArgs

data class MixShowsNavigatorArgs(val filterKey: String?) : NavArgs {

    override fun toString(): String = "MixShowsNavigatorFragmentArgs(filterKey=$filterKey)"

    companion object {
        @JvmStatic
        fun fromBundle(
                bundle: Bundle
        ): MixShowsNavigatorArgs {
            bundle.classLoader = MixShowsNavigatorArgs::class.java.classLoader
            val variable: String?
            if (!bundle.containsKey("filterKey")) {
                // An absent key gives null rather than an error, and a key stored with a null
                // value also comes through as null.
                variable = null
            } else {
                variable = bundle.getString("filterKey") as String?
            }
            return MixShowsNavigatorArgs(
                variable
            )
        }
    }
}
