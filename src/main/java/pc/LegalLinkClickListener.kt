package pc

import android.view.View
import com.obrezo.app.ui.auth.signup.SignupFragment
import qk.SignupViewModel

/** The sign-up screen's legal links: 0 the terms of service, 1 the privacy policy. */
class LegalLinkClickListener(private val fragment: SignupFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        val viewModel = fragment.getViewModel() as SignupViewModel
        if (kind == 0) viewModel.onTermsOfServiceClicked() else viewModel.onPrivacyPolicyClicked()
    }
}
