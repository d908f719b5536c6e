/*
 * Holds the navigation arguments for the full-screen screen, rebuilt from a Bundle by fromBundle.
 * Both arguments are required and non-null, so a missing key or a null value throws
 * IllegalArgumentException. filter is checked before styleName, so a bundle lacking both reports
 * filter.
 */
package app.renlerex

import android.os.Bundle
import android.os.Parcelable
import com.obrezo.app.ui.showBrowsing.scheduled.RenleRexFilterParcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class FullScreenRenleRexFragmentArgs(
    val filter: RenleRexFilterParcelable,
    val styleName: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FullScreenRenleRexFragmentArgs {
            // The class loader is set before any read so that Parcelable values of this app's
            // classes can be unmarshalled from the bundle.
            bundle.classLoader = FullScreenRenleRexFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("filter")) {
                throw IllegalArgumentException("Required argument \"filter\" is missing and does not have an android:defaultValue")
            }
            // This check depends only on the class, so it gives the same outcome on every call.
            // The cast throws ClassCastException if the value stored under filter has another
            // type.
            val filter = if (Parcelable::class.java.isAssignableFrom(RenleRexFilterParcelable::class.java) || Serializable::class.java.isAssignableFrom(RenleRexFilterParcelable::class.java)) {
                bundle.get("filter") as RenleRexFilterParcelable?
                    ?: throw IllegalArgumentException("Argument \"filter\" is marked as non-null but was passed a null value.")
            } else {
                throw UnsupportedOperationException(RenleRexFilterParcelable::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            val styleName = if (bundle.containsKey("styleName")) {
                bundle.getString("styleName")
                    ?: throw IllegalArgumentException("Argument \"styleName\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"styleName\" is missing and does not have an android:defaultValue")
            }
            return FullScreenRenleRexFragmentArgs(filter, styleName)
        }
    }
}
