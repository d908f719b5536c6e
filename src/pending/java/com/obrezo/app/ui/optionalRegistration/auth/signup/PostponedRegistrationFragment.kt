package com.obrezo.app.ui.optionalRegistration.auth.signup

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.obrezo.app.databinding.FragmentPostponedRegistrationBinding
import com.obrezo.app.ui.auth.signup.BaseSignupFragment
import com.obrezo.jr.R

import androidx.navigation.fragment.findNavController

import injection.findAppComponent

import instances.FixedInstance

import locationusecases.ScheduleLocationSharingUseCase
import locationusecases.StopLocationSharingUseCase

import memoization.Memoized

import app.navigation3.PostponedRegistrationNavigation

import signinfactories.FacebookSignInFactory
import signinfactories.GoogleSignInFactory

import signinmodule.SignInClientFactory

import signupargs.PostponedRegistrationFragmentArgs

import signupcontracts.SignupNavigator
import signupcontracts.SignupViewModel

import signupprompt.PostponedRegistrationViewModel

import signupusecases.FacebookSignupUseCase
import signupusecases.GoogleSignupUseCase

import viewbinding.viewBinding

class PostponedRegistrationFragment : BaseSignupFragment(R.layout.fragment_postponed_registration) {

    private val viewModel by viewModels<PostponedRegistrationViewModel>()
    /**
     * Hands this screen's view model to BaseSignupFragment, so both work on the same instance.
     */
    override fun signupViewModel(): SignupViewModel = viewModel

    override fun createNavigator(): SignupNavigator = PostponedRegistrationNavigation(findNavController())

    private val binding by viewBinding(FragmentPostponedRegistrationBinding::bind)
    private val args by navArgs<PostponedRegistrationFragmentArgs>()

    /**
     * The view model fields are reassigned on every attach because the view model can outlive the
     * fragment that first filled them. The sign-in providers are rebuilt too, since they are bound
     * to this fragment instance.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = findAppComponent()
        val appGraph = appComponent.appGraph
        val appSingletonGraph = appComponent.appSingletonGraph
        val fragmentInstance = FixedInstance.of(this)
        // A single memoized SignInClientFactory feeds both provider factories, so Facebook and
        // Google sign-in draw on one client built from this fragment.
        val signInClientFactory = Memoized.wrap(SignInClientFactory(fragmentInstance, 1))
        val facebookSignInFactory = Memoized.wrap(FacebookSignInFactory(signInClientFactory, 15))
        val googleSignInFactory = Memoized.wrap(GoogleSignInFactory(signInClientFactory, 17))
        facebookSignInProvider = facebookSignInFactory.get()
        googleSignInProvider = googleSignInFactory.get()
        viewModel.also { viewModel ->
            viewModel.analyticsService = appGraph.analyticsService()
            viewModel.authenticationService = appSingletonGraph.authenticationService()
            viewModel.captchaService = appGraph.captchaServiceProvider.get()
            viewModel.firstPartySignupStrategy = appSingletonGraph.firstPartySignupStrategy()
            viewModel.googleService = appGraph.googleServiceProvider.get()
            viewModel.locationService = appGraph.locationService()
            viewModel.settings = appGraph.settingsProvider.get()
            // The Facebook and Google use cases take their own registration service but fetch the
            // result observer and route from the same providers.
            viewModel.facebookSignupUseCase = FacebookSignupUseCase(
                appGraph.facebookRegistrationServiceProvider.get(),
                appGraph.registrationResultObserverProvider.get(),
                appGraph.routeProvider.get()
            )
            viewModel.googleSignupUseCase = GoogleSignupUseCase(
                appGraph.googleRegistrationServiceProvider.get(),
                appGraph.registrationResultObserverProvider.get(),
                appGraph.routeProvider.get()
            )
            viewModel.fetchPrivacyStatementDataUseCase = appSingletonGraph.fetchPrivacyStatementDataUseCase()
            // Scheduling and stopping location sharing each fetch their own registerer from the
            // provider.
            viewModel.scheduleLocationSharingUseCase = ScheduleLocationSharingUseCase(
                appGraph.locationServiceRegistererProvider.get(), 1
            )
            viewModel.stopLocationSharingUseCase = StopLocationSharingUseCase(
                appGraph.locationServiceRegistererProvider.get(), 2
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The whole container is hidden, not just the button. The click listener is attached only
        // when the option is shown, so a hidden option can never trigger navigation.
        binding.loginOptionContainer.isGone = !args.showLoginOption
        if (args.showLoginOption) {
            binding.loginOption.setOnClickListener {
                // Marked as the optional-registration flow, the same as the registration prompt's
                // log-in path. This screen keeps its normal exit animation.
                viewModel.navigation.navigateToLogin(
                    isOptionalRegistrationFlow = true,
                    dismissWithoutAnimation = false
                )
            }
        }
    }
}
