package login

/** The email log-in form's state, as the log-in screen shows it. */
sealed class LoginFormState {
    /** Nothing is running and nothing is wrong. */
    object Idle : LoginFormState()

    /** The service is checking the email and password. */
    object Loading : LoginFormState()

    /** The email or the password was left empty, so nothing was sent. */
    data class BlankFields(val emailBlank: Boolean, val passwordBlank: Boolean) : LoginFormState()

    /** The service knows no member with this email and password. */
    object InvalidCredentials : LoginFormState()

    /** The log-in failed otherwise; [message] is the service's text, when it gave one. */
    data class Failed(val message: String?) : LoginFormState()
}
