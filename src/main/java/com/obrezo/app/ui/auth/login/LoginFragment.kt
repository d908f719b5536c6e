/*
 * Runs the login screen: email and password sign-in plus optional Google and Facebook sign-in, all
 * driven through LoginViewModel. onAttach builds fragment-scoped sign-in launchers and fills the
 * view model's dependencies. onCreate prepares the launchers and observes the login success and
 * error events. onViewCreated sets navigation, shows or hides the social section, and wires text
 * watchers, click listeners and a bottom-inset spacer. The public helpers at the end toggle error
 * and loading views through the binding.
 */
package com.obrezo.app.ui.auth.login

import app.callbacks.FunctionObserver
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import dagger.internal.InstanceFactory
import androidx.navigation.fragment.NavHostFragment
import com.obrezo.jr.R
import dagger.internal.DoubleCheck
import app.analytics.LoginAnalytics
import app.ui.binding.LoginBinding
import app.misc.PlayerUtils
import app.ui.password.BottomInsetSpacerUpdater
import viewbinding.viewBinding
import nc.LoginCallback
import nc.LoginClickListener
import nc.LoginTextWatcher
import app.social.SocialAuthUseCase as FacebookLoginHelper
import app.social.GoogleAuthUseCase as GoogleLoginHelper
import login.LoginWithEmailUseCase
import app.di.SwitchProvider
import app.injection.CoreServicesFactory
import app.injection.ServiceFactory
import rj.LoginViewModel
import app.player.state.LoginLauncher
import wp.getStateManager
import injection.FragmentComponentUtil
import app.navigation3.LoginNavigation

class LoginFragment : Fragment(R.layout.fragment_login) {

    /**
     * Both launchers are assigned in onAttach and prepared in onCreate; reading either before
     * onAttach throws, as both are lateinit.
     */
    lateinit var facebookSignInProvider: LoginLauncher
    lateinit var googleSignInProvider: LoginLauncher

    val viewModel: LoginViewModel by viewModels()
    val binding by viewBinding(LoginBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)

        FragmentComponentUtil.component(this).apply {
            // Sign-in providers are scoped to this fragment instance
            val fragmentInstance = InstanceFactory.create(this@LoginFragment)
            // Dagger's DoubleCheck caches the first get() result, so each provider yields a single
            // instance. Both launcher providers share this one fragment-backed provider.
            val fragmentProvider = DoubleCheck.provider<Any>(SwitchProvider(fragmentInstance, 1))
            val facebookProvider = DoubleCheck.provider<Any>(ServiceFactory(fragmentProvider, 15))
            val googleProvider = DoubleCheck.provider<Any>(CoreServicesFactory(fragmentProvider, 17))
            // These lateinit fields must be set here, before onCreate calls prepare(). Otherwise
            // the access throws UninitializedPropertyAccessException.
            facebookSignInProvider = facebookProvider.get() as LoginLauncher
            googleSignInProvider = googleProvider.get() as LoginLauncher

            // viewModels() keeps the same view model across fragment recreation, so every attach
            // overwrites these fields with freshly created objects.
            viewModel.apply {
                authRepository = appComponent.createAuthRepository()
                userStateManager = self.createUserStateManager()
                searchBarProvider = appComponent.searchBarProvider.get()
                subscriptionHelper = self.createSubscriptionHelper()
                chipProvider = appComponent.chipProvider.get()
                cacheManager = appComponent.createCacheManager()
                colors = appComponent.colorProvider.get()
                facebookLogin = FacebookLoginHelper(
                    self.createSocialSignIn()
                )
                googleLogin = GoogleLoginHelper(
                    self.createGoogleSignInHelper(),
                    self.createSocialSignIn()
                )
                authHelper = self.createAuthHelper()
                // analytics and trackingAnalytics are separate LoginAnalytics objects built from
                // the same toast provider, differing only in the integer argument (1 and 0).
                analytics = LoginAnalytics(appComponent.toastProvider.get(), 1)
                taskDispatcher = LoginWithEmailUseCase(
                    appComponent.thumbnailProvider.get(),
                    appComponent.connectivityProvider.get()
                )
                trackingAnalytics = LoginAnalytics(appComponent.toastProvider.get(), 0)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs once per fragment instance, so each launcher is prepared once even if the
        // view is recreated.
        facebookSignInProvider.prepare()
        googleSignInProvider.prepare()

        // Registered with the fragment as owner in onCreate, so each event gets one observer per
        // fragment instance rather than one per view.
        viewModel.loginSuccessEvent.observe(this, FunctionObserver(LoginCallback(this, 0), 10))

        viewModel.loginErrorEvent.observe(this, FunctionObserver(LoginCallback(this, 1), 10))
    }

    override fun onResume() {
        super.onResume()
        // Set on every resume, so returning to this screen restores the login title.
        requireActivity().setTitle(R.string.log_in)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Navigation is replaced on each new view and uses this fragment's NavController.
        viewModel.setNavigation(LoginNavigation(NavHostFragment.findNavController(this)))

        binding.socialLogin.apply {
            // The label and both button containers follow the same flag, so they show or hide
            // together. Button texts are only set when the section is visible, with the localized
            // log_in string as the format argument of each x_with_* template.
            binding.loginWithSocialLabel.isVisible = viewModel.isSocialLoginEnabled
            googleButtonContainer.isVisible = viewModel.isSocialLoginEnabled
            facebookButtonContainer.isVisible = viewModel.isSocialLoginEnabled

            if (viewModel.isSocialLoginEnabled) {
                googleButton.text = getString(R.string.x_with_google, getString(R.string.log_in))
                facebookButton.text = getString(R.string.x_with_facebook, getString(R.string.log_in))
            }
        }

        binding.apply {
            // The email and password fields get separate watcher instances, told apart only by the
            // second argument (0 and 1).
            emailField.addTextChangedListener(LoginTextWatcher(this@LoginFragment, 0))

            passwordField.addTextChangedListener(LoginTextWatcher(this@LoginFragment, 1))

            // Each new view starts with the general error message empty and hidden and the field
            // errors cleared, with the login prompt shown.
            errorMessageTextView.apply {
                text = ""
                isVisible = false
            }

            loginPrompt.isVisible = true

            clearErrors()

            // All five buttons share LoginClickListener and differ only by the integer: 4 for
            // login, 0 for Google, 1 for Facebook, 2 for forgot password and 3 for create account.
            loginButton.setOnClickListener(LoginClickListener(this@LoginFragment, 4))
        }

        binding.socialLogin.apply {
            googleButton.setOnClickListener(LoginClickListener(this@LoginFragment, 0))

            facebookButton.setOnClickListener(LoginClickListener(this@LoginFragment, 1))
        }

        binding.forgotPassword.setOnClickListener(LoginClickListener(this, 2))

        binding.createAccount.setOnClickListener(LoginClickListener(this, 3))

        // If getStateManager returns null, no observer is added and the spacer never changes. The
        // observer follows viewLifecycleOwner, so it stops with the view.
        getStateManager(this)
            ?.observe(viewLifecycleOwner, FunctionObserver(BottomInsetSpacerUpdater(binding.heightSpacer), 10))
    }

    /**
     * Empties and hides only the email and password error texts; errorMessageTextView is left as
     * it is.
     */
    fun clearErrors() {
        binding.apply {
            emailErrorTextView.text = ""
            passwordErrorTextView.text = ""
            emailErrorTextView.isVisible = false
            passwordErrorTextView.isVisible = false
        }
    }

    /**
     * Keeps exactly one of the login button and the loading indicator visible.
     */
    fun setLoading(isLoading: Boolean) {
        binding.apply {
            loginButton.isVisible = !isLoading
            loadingIndicator.isVisible = isLoading
        }
    }

    /**
     * While loading, the Facebook button stays visible but its alpha drops to the
     * disabled_control_alpha dimension; otherwise the alpha goes back to 1f.
     */
    fun setFacebookLoading(isLoading: Boolean) {
        binding.socialLogin.apply {
            facebookButton.alpha = when (isLoading) {
                true -> PlayerUtils.getDimenFloat(resources, R.dimen.disabled_control_alpha)
                false -> 1f
            }
            facebookLoadingIndicator.isVisible = isLoading
        }
    }

    /**
     * Same pattern as setFacebookLoading, applied to the Google button and its indicator.
     */
    fun setGoogleLoading(isLoading: Boolean) {
        binding.socialLogin.apply {
            googleButton.alpha = when (isLoading) {
                true -> PlayerUtils.getDimenFloat(resources, R.dimen.disabled_control_alpha)
                false -> 1f
            }
            googleLoadingIndicator.isVisible = isLoading
        }
    }
}
