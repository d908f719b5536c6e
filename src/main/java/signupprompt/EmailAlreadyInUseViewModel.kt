package signupprompt

import androidx.lifecycle.ViewModel
import app.navhost.NavigationRef
import app.navigation3.DialogNavigation
import com.obrezo.jr.R

/**
 * The email-already-in-use prompt: it sends the member to log in to the account that holds the
 * email, or to reset that account's password.
 */
class EmailAlreadyInUseViewModel : ViewModel() {
  internal lateinit var navigation: DialogNavigation

  /** True when the sign-up follows a purchase (the dialog's isInPostPurchaseSignUpFlow argument). */
  var signupErrors: Boolean = false

  fun logIn() {
    navigation.navigateToLogin(isOptionalRegistrationFlow = false, dismissWithoutAnimation = true)
  }

  fun forgotPassword() {
    with(navigation) { (delegate as NavigationRef).navigateToDestination(R.id.requestResetPasswordFragment, null) }
  }
}
