package sj

import androidx.lifecycle.LiveData
import app.main.Navigation
import app.auth.ChannelEntity
import com.obrezo.domain.member.ThirdPartyAuthIntention
import login.SocialAuthResult
import login.SocialLoginViewModel

/** A sign-up screen's methods: an email address, or a Google or Facebook identity. */
abstract class SignupMethodsViewModel : SocialLoginViewModel() {

    /** The social sign-up's progress and outcome. */
    val viewEvent: LiveData<SocialAuthResult> get() = loginState

    override fun getIntention() = ThirdPartyAuthIntention.SIGN_UP

    fun uiStateFactory(navigation: Navigation) = openIntro(navigation)

    /** Google and Facebook sign-up need Google's services, which the Amazon store's devices lack. */
    fun isSocialSignupAvailable(): Boolean = isNotAmazonStore()

    fun openEmailSignup() = (navigation as ChannelEntity).navigateToSignupEmail()
}
