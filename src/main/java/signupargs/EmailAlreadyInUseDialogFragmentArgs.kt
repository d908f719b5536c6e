/*
 * Carries one flag between a navigation bundle and the dialog; toBundle and fromBundle share the
 * key isInPostPurchaseSignUpFlow, and a bundle without it reads as false, matching the constructor
 * default.
 */
package signupargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The email-already-in-use dialog's argument: whether the sign-up follows a purchase. */
data class EmailAlreadyInUseDialogFragmentArgs(
  val isInPostPurchaseSignUpFlow: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply { putBoolean("isInPostPurchaseSignUpFlow", isInPostPurchaseSignUpFlow) }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmailAlreadyInUseDialogFragmentArgs {
      bundle.setClassLoader(EmailAlreadyInUseDialogFragmentArgs::class.java.classLoader)
      return EmailAlreadyInUseDialogFragmentArgs(bundle.getBoolean("isInPostPurchaseSignUpFlow", false))
    }
  }
}
