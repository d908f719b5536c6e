package signupemail

/** The email sign-up form's state, as the sign-up email screen shows it. */
sealed class SignupEmailState

/** Nothing is running; errors already shown stay. */
object SignupEmailReady : SignupEmailState()

/** The service is creating the account. */
object SignupEmailSubmitting : SignupEmailState()

/** The email or the password was left empty, so nothing was sent. */
data class SignupEmailBlankFields(val emailBlank: Boolean, val passwordBlank: Boolean) : SignupEmailState()

/** The service refused the account; each text is its complaint about that field, when it gave one. */
data class SignupEmailErrors(val emailError: String?, val passwordError: String?) : SignupEmailState()
