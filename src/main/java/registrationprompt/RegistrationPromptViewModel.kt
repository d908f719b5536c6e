package registrationprompt

import androidx.lifecycle.ViewModel
import app.navigation3.RegistrationPromptDialogNavigation
import usecases.MarkRegistrationPromptShownUseCase

/**
 * The registration prompt: it sends an unregistered member to log in or to sign up.
 */
class RegistrationPromptViewModel : ViewModel() {
    /** The settings module's binding that the graph hands the registration screens. */
    lateinit var settings: Any
    lateinit var markRegistrationPromptShownUseCase: MarkRegistrationPromptShownUseCase
    lateinit var navigation: RegistrationPromptDialogNavigation

    fun logIn(isOptionalRegistrationFlow: Boolean) {
        navigation.navigateToLogin(isOptionalRegistrationFlow, dismissWithoutAnimation = false)
    }

    fun signUp(dismissWithoutAnimation: Boolean) {
        navigation.navigateToSignup(dismissWithoutAnimation)
    }
}
