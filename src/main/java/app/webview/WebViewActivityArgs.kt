/*
 * Holds the arguments for a web view screen and converts them to and from a Bundle whose keys are
 * the property names, so fromBundle applied to toBundle output gives back an equal instance.
 */
package app.webview

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewActivityArgs(
        val urlExtra: String,
        val backAlwaysClosesExtra: Boolean,
        val preventNavigation: Boolean = true
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putString("urlExtra", urlExtra)
        putBoolean("preventNavigation", preventNavigation)
        putBoolean("backAlwaysClosesExtra", backAlwaysClosesExtra)
    }

    companion object {
        /**
         * Create [WebViewActivityArgs] from a bundle.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebViewActivityArgs {
            // Sets the class loader on the bundle before any value is read from it.
            bundle.setClassLoader(WebViewActivityArgs::class.java.classLoader)
            // Throws IllegalArgumentException when the urlExtra or backAlwaysClosesExtra key is
            // absent, or when urlExtra is stored as null; a missing preventNavigation falls back
            // to true, as in the constructor.
            return WebViewActivityArgs(
                    urlExtra = if (bundle.containsKey("urlExtra")) (bundle.getString("urlExtra") ?: throw IllegalArgumentException("Argument \"urlExtra\" is marked as non-null but was passed a null value.")) else throw IllegalArgumentException("Required argument \"urlExtra\" is missing and does not have an android:defaultValue"),
                    preventNavigation = if (bundle.containsKey("preventNavigation")) bundle.getBoolean("preventNavigation") else true,
                    backAlwaysClosesExtra = if (bundle.containsKey("backAlwaysClosesExtra")) bundle.getBoolean("backAlwaysClosesExtra") else throw IllegalArgumentException("Required argument \"backAlwaysClosesExtra\" is missing and does not have an android:defaultValue")
            )
        }
    }
}
