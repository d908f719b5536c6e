package tk

import app.main.IntroScreen

/** The screen that tells a member the password reset email is on its way. */
class ResetPasswordConfirmationViewModel : IntroScreen() {

    override val screenSource: String = "Reset_Password_Confirmation"
}
