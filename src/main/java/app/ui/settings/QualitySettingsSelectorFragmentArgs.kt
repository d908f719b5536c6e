/*
 * Reads the quality selector screen's required network type argument from a navigation bundle,
 * failing fast when it is absent or null.
 */
package app.ui.settings

import android.os.Bundle
import androidx.navigation.NavArgs

data class QualitySettingsSelectorFragmentArgs(val networkType: String) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle) : QualitySettingsSelectorFragmentArgs {
            with(bundle) {
                classLoader = QualitySettingsSelectorFragmentArgs::class.java.classLoader
                // A missing key and a null value throw distinct IllegalArgumentException messages;
                // a bundle holding "wifi" yields networkType "wifi".
                return QualitySettingsSelectorFragmentArgs(
                        if (containsKey("networkType")) bundle.getString("networkType")
                                ?: throw IllegalArgumentException("Argument \"networkType\" is marked as non-null but was passed a null value.")
                        else throw IllegalArgumentException("Required argument \"networkType\" is missing and does not have an android:defaultValue")
                )
            }
        }
    }
}
