/*
 * Carries the track dialog's single required navigation argument, trackDialogData, into and out of
 * a Bundle under the key "trackDialogData". toBundle stores it as Parcelable when the type allows
 * and otherwise as Serializable, and fromBundle reads it back, so the two must agree on key and
 * type.
 */
package track.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.obrezo.app.ui.track.TrackDialogDataParcelable
import java.io.Serializable

data class TrackDialogArgs(val trackDialogData: TrackDialogDataParcelable) : NavArgs {

    fun toBundle(): Bundle {
        val bundle = Bundle()
        // The checks test the class, not the value, so every call takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(TrackDialogDataParcelable::class.java)) {
            bundle.putParcelable("trackDialogData", trackDialogData as Parcelable)
        } else {
            if (Serializable::class.java.isAssignableFrom(TrackDialogDataParcelable::class.java)) {
                bundle.putSerializable("trackDialogData", trackDialogData as Serializable)
            } else {
                throw UnsupportedOperationException(TrackDialogDataParcelable::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
        }
        return bundle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrackDialogArgs {
            // The class loader is set before reading so that Parcelable values in the bundle can
            // be recreated from this app's classes.
            bundle.classLoader = TrackDialogArgs::class.java.classLoader
            val containsKey = bundle.containsKey("trackDialogData")
            var `trackDialogData`: TrackDialogDataParcelable?
            if (containsKey) {
                if (Parcelable::class.java.isAssignableFrom(TrackDialogDataParcelable::class.java) || Serializable::class.java.isAssignableFrom(TrackDialogDataParcelable::class.java)) {
                    // bundle.get returns whatever was stored under the key; a value of another
                    // type fails this cast with ClassCastException rather than reaching the null
                    // check.
                    `trackDialogData` = bundle.get("trackDialogData") as TrackDialogDataParcelable?
                    if (`trackDialogData` == null) {
                        throw IllegalArgumentException("Argument \"trackDialogData\" is marked as non-null but was passed a null value.")
                    }
                    return TrackDialogArgs(`trackDialogData`)
                }
                throw UnsupportedOperationException(TrackDialogDataParcelable::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // A bundle without the key is rejected because the argument has no default value
                // to fall back on.
                throw IllegalArgumentException("Required argument \"trackDialogData\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
