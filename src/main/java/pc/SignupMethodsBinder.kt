package pc

import android.view.View
import com.obrezo.app.databinding.SignupMethodsBinding

/** Binds the sign-up method buttons of a sign-up screen's view. */
object SignupMethodsBinder : (View) -> SignupMethodsBinding {
    override fun invoke(rootView: View): SignupMethodsBinding = SignupMethodsBinding.bind(rootView)
}

/** Binds the sign-up screen's own views (legal text, email-offers checkbox, inset spacer). */
object SignupMethodsFragmentBinder : (View) -> com.obrezo.app.databinding.FragmentSignupMethodsBinding {
    override fun invoke(rootView: View) = com.obrezo.app.databinding.FragmentSignupMethodsBinding.bind(rootView)
}
