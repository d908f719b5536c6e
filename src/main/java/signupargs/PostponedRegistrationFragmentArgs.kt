package signupargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The optional registration's sign-up screen's arguments: whether it offers logging in instead (off unless given). */
data class PostponedRegistrationFragmentArgs(val showLoginOption: Boolean = false) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putBoolean("showLoginOption", showLoginOption) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PostponedRegistrationFragmentArgs =
            PostponedRegistrationFragmentArgs(bundle.getBoolean("showLoginOption", false))
    }
}
