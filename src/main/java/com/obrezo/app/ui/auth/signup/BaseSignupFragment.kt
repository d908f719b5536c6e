/*
 * Shared base for the sign-up method screens. Subclasses supply the view model and the navigator,
 * and they must assign both sign-in launchers before onCreate, which calls prepare on each.
 * onCreate subscribes a renderer to the view model's view events for the life of the fragment.
 * onViewCreated hands the view model a fresh navigator, clears the error label, shows or hides the
 * social buttons, labels all three buttons and attaches a step listener to each. The two loading
 * setters dim one button and show its spinner.
 */
package com.obrezo.app.ui.auth.signup

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.obrezo.app.databinding.SignupMethodsBinding
import com.obrezo.jr.R
import app.callbacks.FunctionObserver
import app.misc.PlayerUtils
import pc.SignupMethodsStateRenderer
import viewbinding.viewBinding
import pc.SignupMethodsBinder
import pc.SignupStepListener
import sj.SignupMethodsViewModel
import app.main.Navigation
import app.player.state.LoginLauncher

abstract class BaseSignupFragment(layout: Int) : Fragment(layout) {

    /**
     * Reading a lateinit property before a subclass assigns it, as onCreate does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var facebookSignInProvider: LoginLauncher

    lateinit var googleSignInProvider: LoginLauncher

    val signupMethodsBinding: SignupMethodsBinding by viewBinding(SignupMethodsBinder)

    /**
     * This is final so subclasses cannot skip the prepare calls. Android runs onAttach before
     * onCreate, and onAttach is where a subclass has to set both launchers.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        facebookSignInProvider.prepare()
        googleSignInProvider.prepare()
        getViewModel().viewEvent.observe(
            this,
            FunctionObserver(SignupMethodsStateRenderer(this), 13)
        )
    }

    final override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.sign_up)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = signupMethodsBinding
        // This runs for each new view, so the view model always gets a navigator built for that
        // view.
        getViewModel().uiStateFactory(createNavigator())
        // The label is cleared each time the view is created, so an error from an earlier view is
        // not shown again.
        signupMethodsBinding.errorMessageLabel.apply {
            visibility = View.GONE
            text = ""
        }
        val socialButtons = signupMethodsBinding.socialSignupLayout
        socialButtons.apply {
            // Both social containers follow the same check. When it is false, the containers are
            // hidden and their labels are left as the layout set them.
            googleButtonContainer.isVisible = getViewModel().isSocialSignupAvailable()
            facebookButtonContainer.isVisible = getViewModel().isSocialSignupAvailable()
            if (getViewModel().isSocialSignupAvailable()) {
                googleButton.text = getString(
                    R.string.x_with_google,
                    getString(R.string.sign_up)
                )
                facebookButton.text = getString(
                    R.string.x_with_facebook,
                    getString(R.string.sign_up)
                )
            }
        }
        signupMethodsBinding.emailSignupButton.apply {
            emailButtonContainer.visibility = View.VISIBLE
            emailButton.text = getString(
                R.string.x_with_email,
                getString(R.string.sign_up)
            )
        }
        // One listener class serves all three buttons, and the integers 0, 1 and 2 are what set
        // them apart.
        binding.emailSignupButton.emailButton.setOnClickListener(
            SignupStepListener(this, 0)
        )
        binding.socialSignupLayout.facebookButton.setOnClickListener(
            SignupStepListener(this, 1)
        )
        binding.socialSignupLayout.googleButton.setOnClickListener(
            SignupStepListener(this, 2)
        )
    }

    fun setFacebookLoading(loading: Boolean) {
        signupMethodsBinding.socialSignupLayout.apply {
            // While loading, the button takes its alpha from the disabled-control dimension.
            // Otherwise it goes back to full opacity, 1f.
            facebookButton.alpha = if (loading) {
                PlayerUtils.getDimenFloat(resources, R.dimen.disabled_control_alpha)
            } else {
                1f
            }
            facebookLoadingIndicator.isVisible = loading
        }
    }

    /**
     * This mirrors setFacebookLoading for the Google button and its own spinner.
     */
    fun setGoogleLoading(loading: Boolean) {
        signupMethodsBinding.socialSignupLayout.apply {
            googleButton.alpha = if (loading) {
                PlayerUtils.getDimenFloat(resources, R.dimen.disabled_control_alpha)
            } else {
                1f
            }
            googleLoadingIndicator.isVisible = loading
        }
    }

    abstract fun createNavigator(): Navigation

    abstract fun getViewModel(): SignupMethodsViewModel
}
