package pc

import android.view.View
import com.obrezo.app.databinding.FragmentSignupEmailBinding

/** Binds the email sign-up form's view. */
object EmailSignupBinder : (View) -> FragmentSignupEmailBinding {
    override fun invoke(rootView: View): FragmentSignupEmailBinding = FragmentSignupEmailBinding.bind(rootView)
}
