package pc

import app.main.Configurable
import app.navhost.NavigationRef
import app.forms.ContactFormFragmentArgs
import app.ui.controller.ControllerBase
import com.obrezo.jr.R

/** The email sign-up form's navigation; a created member goes on to the logged-in area. */
class SignupEmailNavigation(navController: NavigationRef) : ControllerBase(navController), Configurable {
    override val destinationId: Int
        get() = R.id.signupEmailFragment

    /** Opens the contact form about [subject]. */
    fun navigateToSupport(subject: String) = (delegate as NavigationRef).navigateToDestination(
        R.id.action_signupEmailFragment_to_contactActivity, ContactFormFragmentArgs(subject, false).toBundle()
    )
}
