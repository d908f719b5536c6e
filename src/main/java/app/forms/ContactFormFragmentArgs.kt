package app.forms

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The contact form's arguments (action_global_contact): the subject, and whether the form is sent
 * as soon as it opens.
 */
data class ContactFormFragmentArgs(val subject: String?, val launchEmail: Boolean = false) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply {
    putString("subject", subject)
    putBoolean("launchEmail", launchEmail)
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ContactFormFragmentArgs {
      bundle.setClassLoader(ContactFormFragmentArgs::class.java.classLoader)
      return ContactFormFragmentArgs(bundle.getString("subject"), bundle.getBoolean("launchEmail", false))
    }
  }
}
