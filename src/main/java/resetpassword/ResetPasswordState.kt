package resetpassword

/** The reset password form: waiting for input, sending the request, or told the request failed. */
sealed interface ResetPasswordState

object ResetPasswordIdle : ResetPasswordState

object ResetPasswordLoading : ResetPasswordState

object ResetPasswordFailed : ResetPasswordState
