package myaccount

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.app.ui.settings.MyAccountFragment
import com.obrezo.jr.R
import injection.findAppComponent
import playback.PlaybackManager

/**
 * The account screen's entries: kind 0 free trial, 1 sign in, 2 Facebook sign-in, 3 create
 * account, 4 forgot password, 5 clear station, any other kind sign out.
 */
class MyAccountClickHandler(val fragment: MyAccountFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val navController = NavHostFragment.findNavController(fragment)
        when (kind) {
            // The trial is taken on the premium offer.
            0 -> navController.navigate(R.id.action_global_premium)
            // Social sign-in is offered on the sign-in screen.
            1, 2 -> navController.navigate(R.id.loginFragment)
            3 -> navController.navigate(R.id.signupFragment)
            4 -> navController.navigate(R.id.requestResetPasswordFragment)
            // The station that plays stops.
            5 -> (fragment.findAppComponent().playbackManagerFactory.get() as PlaybackManager).stopPlayback()
            else -> fragment.viewModel.signOut()
        }
    }
}
