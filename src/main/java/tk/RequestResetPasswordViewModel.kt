package tk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.main.IntroScreen
import app.navigation3.RequestResetPasswordNavigation
import com.obrezo.jr.R
import kotlinx.coroutines.launch
import resetpassword.ResetPasswordFailed
import resetpassword.ResetPasswordIdle
import resetpassword.ResetPasswordLoading
import resetpassword.ResetPasswordState
import x0.RequestResetPasswordUseCase

/** The form where a member asks for an email that resets their password. */
class RequestResetPasswordViewModel : IntroScreen() {

    override val screenSource: String = "Reset_Password"

    lateinit var requestResetPassword: RequestResetPasswordUseCase

    private val state = MutableLiveData<ResetPasswordState>(ResetPasswordIdle)
    val resetPasswordFormEvent: LiveData<ResetPasswordState> = state

    /**
     * Sends the request for [email] as typed. Once the service accepts it the confirmation screen
     * opens; a refused request shows the form's error.
     */
    fun requestReset(email: String) {
        viewModelScope.launch {
            state.value = ResetPasswordLoading
            val sent = requestResetPassword.requestReset(email)
            if (sent) {
                val navigation = navigation as RequestResetPasswordNavigation
                navigation.navigate(navigation.navController, R.id.action_requestResetPasswordFragment_to_resetPasswordConfirmationFragment, null)
            }
            state.value = if (sent) ResetPasswordIdle else ResetPasswordFailed
        }
    }
}
