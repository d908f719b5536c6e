/*
 * Carries the privacy dialog's newUser flag into a Bundle and back out, under one shared key.
 */
package privacyargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The privacy dialog's argument: whether it is shown to a new user. */
data class PrivacyDialogArgs(val newUser: Boolean) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply { putBoolean("newUser", newUser) }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PrivacyDialogArgs {
      bundle.setClassLoader(PrivacyDialogArgs::class.java.classLoader)
      // A missing key fails loudly; without this check getBoolean would quietly read false.
      if (!bundle.containsKey("newUser")) {
        throw IllegalArgumentException("Required argument \"newUser\" is missing and does not have an android:defaultValue")
      }
      return PrivacyDialogArgs(bundle.getBoolean("newUser"))
    }
  }
}
