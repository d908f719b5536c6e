/*
 * Drives the email sign-up form through one LiveData state: blank fields are rejected at once,
 * otherwise the state moves to submitting and then either back to ready with a move to the
 * logged-in area, or to field errors. The use case and analytics are lateinit and must be set
 * before signUp runs. The success path casts the base's navigation to AppRouter, so navigation
 * handed in through uiStateFactory must be a router.
 */
package sj

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.SignupCompleteUseCase
import app.auth.RegistrationFailure
import app.auth.RegistrationSuccess
import app.common2.SignUpWithEmailUseCase
import app.main.AppRouter
import app.main.IntroScreen
import app.main.Navigation
import com.obrezo.framework.networking.errors.HttpResponseException
import kotlinx.coroutines.launch
import signupemail.SignupEmailBlankFields
import signupemail.SignupEmailErrors
import signupemail.SignupEmailReady
import signupemail.SignupEmailState
import signupemail.SignupEmailSubmitting

/** The email sign-up form: creates the member and opens the logged-in area. */
class SignupEmailViewModel : IntroScreen() {

    override val screenSource: String = "Signup_Email"

    override val logTag: String = "SignupEmailViewModel"

    lateinit var signUpWithEmail: SignUpWithEmailUseCase

    lateinit var signupAnalytics: SignupCompleteUseCase

    /**
     * Starts at SignupEmailReady; only this class writes it, and the screen observes the read-only
     * view below.
     */
    private val formState = MutableLiveData<SignupEmailState>(SignupEmailReady)
    val createAccountFormState: LiveData<SignupEmailState> = formState

    fun uiStateFactory(navigation: Navigation) = openIntro(navigation)

    /**
     * Creates the member with [email] and [password] as typed. An empty field is reported without
     * asking the service; the service's complaints are shown under their fields.
     */
    fun signUp(email: String, password: String) {
        // Whitespace counts as empty: email "  " and password "x" give
        // SignupEmailBlankFields(true, false) and no service call.
        if (email.isBlank() || password.isBlank()) {
            formState.value = SignupEmailBlankFields(email.isBlank(), password.isBlank())
            return
        }
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so setting value directly is allowed here.
            formState.value = SignupEmailSubmitting
            when (val result = signUpWithEmail.signUp(email, password)) {
                is RegistrationSuccess -> {
                    // Reset before leaving, so a return to this screen does not show the form
                    // still submitting.
                    formState.value = SignupEmailReady
                    (navigation as AppRouter).navigateToLoggedInArea()
                    signupAnalytics.analytics.logEvent("Signup_Complete", mapOf("Platform" to "Email"))
                }
                is RegistrationFailure -> {
                    val refusal = result.throwable
                    // Field errors come only from an HttpResponseException; any other failure
                    // leaves errors null.
                    val errors = (refusal as? HttpResponseException)?.errors?.errors
                    // A map {"email": "taken"} gives SignupEmailErrors("taken", null); a map
                    // without either key, or no map at all, puts the failure's message under the
                    // email field.
                    formState.value = if (errors != null && (errors.containsKey("email") || errors.containsKey("password"))) {
                        SignupEmailErrors(errors["email"], errors["password"])
                    } else {
                        SignupEmailErrors(refusal?.message, null)
                    }
                }
            }
        }
    }
}
