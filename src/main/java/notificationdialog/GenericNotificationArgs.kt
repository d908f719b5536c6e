/*
 * Carries the dialog's one required string to and from a Bundle under the key "message".
 */
package notificationdialog

import android.os.Bundle
import androidx.navigation.NavArgs

/** The generic notification dialog's argument: the message it shows. */
data class GenericNotificationArgs(val message: String) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply { putString("message", message) }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): GenericNotificationArgs {
      // Sets the class loader before reading, so the bundle unparcels with this app's classes.
      bundle.setClassLoader(GenericNotificationArgs::class.java.classLoader)
      // A missing or null message throws rather than building the args.
      val message = bundle.getString("message")
        ?: throw IllegalArgumentException("Required argument \"message\" is missing or null.")
      return GenericNotificationArgs(message)
    }
  }
}
