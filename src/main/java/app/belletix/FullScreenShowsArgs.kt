/*
 * Rebuilds the full-screen filtered shows arguments from a Bundle, in which styleName is required.
 * fromBundle throws IllegalArgumentException when the key is missing or holds null, so a
 * FullScreenShowsArgs built this way never has a null styleName.
 */
package app.belletix

import android.os.Bundle
import androidx.navigation.NavArgs

data class FullScreenShowsArgs(val styleName: String) : NavArgs {

    override fun toString(): String = "FullScreenFilteredShowsFragmentArgs(styleName=$styleName)"

    companion object {
        @JvmStatic
        fun fromBundle(
                bundle: Bundle
        ): FullScreenShowsArgs {
            // Sets the class loader before any read, so the bundle's contents are unpacked with
            // this class's loader.
            bundle.classLoader = FullScreenShowsArgs::class.java.classLoader
            val variable: String?
            if (!bundle.containsKey("styleName")) {
                throw IllegalArgumentException("Required argument \"styleName\" is missing and does not have an android:defaultValue")
            } else {
                variable = bundle.getString("styleName")
                if (variable == null) {
                    throw IllegalArgumentException("Argument \"styleName\" is marked as non-null but was passed a null value.")
                }

            }
            return FullScreenShowsArgs(
                variable
            )
        }
    }
}
