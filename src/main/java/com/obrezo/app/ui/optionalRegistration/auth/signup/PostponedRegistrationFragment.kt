/*
 * A signup screen for postponed registration, built on `BaseSignupFragment`. It provides that base
 * class with its view model and navigator. In `onAttach`, it builds the Facebook and Google
 * sign-in launchers and fills the view model's services and use cases from the fragment and app
 * component graphs. In `onViewCreated`, it shows an optional login link that routes through the
 * view model's navigation. All injection happens before the view exists, so the base class and
 * listeners can rely on the fields being set.
 */
package com.obrezo.app.ui.optionalRegistration.auth.signup

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.view.isGone
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.obrezo.app.databinding.FragmentPostponedRegistrationBinding
import app.player.state.LoginLauncher
import app.ui.controller.ControllerBase
import injection.FragmentComponentUtil
import com.obrezo.app.ui.auth.signup.BaseSignupFragment
import com.obrezo.jr.R

import androidx.navigation.fragment.findNavController

import injection.findAppComponent

import dagger.internal.InstanceFactory as FixedInstance

import app.analytics.LoginAnalytics as ScheduleLocationSharingUseCase
import app.analytics.LoginAnalytics as StopLocationSharingUseCase

import dagger.internal.DoubleCheck as Memoized

import app.navigation3.PostponedRegistrationNavigation

import app.injection.ServiceFactory as FacebookSignInFactory
import app.injection.CoreServicesFactory as GoogleSignInFactory

import signupargs.PostponedRegistrationFragmentArgs

import app.main.Navigation as SignupNavigator
import sj.SignupMethodsViewModel

import signupprompt.PostponedRegistrationViewModel

import app.social.SocialAuthUseCase as FacebookSignupUseCase
import app.social.GoogleAuthUseCase as GoogleSignupUseCase

import viewbinding.viewBinding

class PostponedRegistrationFragment : BaseSignupFragment(R.layout.fragment_postponed_registration) {

    private val viewModel by viewModels<PostponedRegistrationViewModel>()
    /**
     * The base class reaches the view model through this override; it returns the same lazily
     * created instance used throughout this fragment.
     */
    override fun getViewModel(): SignupMethodsViewModel = viewModel

    /**
     * Each call builds a fresh navigator around the current `NavController`.
     */
    override fun createNavigator(): SignupNavigator = PostponedRegistrationNavigation(findNavController())

    private val binding by viewBinding(FragmentPostponedRegistrationBinding::bind)
    private val args by navArgs<PostponedRegistrationFragmentArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = findAppComponent()
        // `appGraph` and `appSingletonGraph` are the same component object under two names.
        // `appComponent` is looked up but not used below.
        val appGraph = FragmentComponentUtil.component(this)
        val appSingletonGraph = appGraph
        // The fragment is wrapped as a fixed-instance factory and handed to both sign-in factories
        // as their shared dependency.
        val fragmentInstance = FixedInstance.create(this)
        val signInClientFactory = fragmentInstance
        // `DoubleCheck.provider` memoizes the factory, so repeated `get()` calls return one
        // instance. Here each provider is read once, right away.
        val facebookSignInFactory = Memoized.provider<Any>(FacebookSignInFactory(signInClientFactory, 15))
        val googleSignInFactory = Memoized.provider<Any>(GoogleSignInFactory(signInClientFactory, 17))
        // These assign properties declared outside this class. The casts throw
        // `ClassCastException` if a factory yields anything other than a `LoginLauncher`.
        facebookSignInProvider = facebookSignInFactory.get() as LoginLauncher
        googleSignInProvider = googleSignInFactory.get() as LoginLauncher
        viewModel.also { viewModel ->
            viewModel.analyticsService = appGraph.analyticsService()
            viewModel.authenticationService = appSingletonGraph.authenticationService()
            viewModel.captchaService = appGraph.captchaServiceProvider.get()
            viewModel.firstPartySignupStrategy = appSingletonGraph.firstPartySignupStrategy()
            viewModel.googleService = appGraph.googleServiceProvider.get()
            viewModel.locationService = appGraph.locationService()
            viewModel.settings = appGraph.settingsProvider.get()
            // The Facebook and Google use cases each call `createSocialSignIn()` separately,
            // rather than sharing one result.
            viewModel.facebookSignupUseCase = FacebookSignupUseCase(
                appGraph.createSocialSignIn()
            )
            viewModel.googleSignupUseCase = GoogleSignupUseCase(
                appGraph.createGoogleSignInHelper(),
                appGraph.createSocialSignIn()
            )
            viewModel.fetchPrivacyStatementDataUseCase = appSingletonGraph.fetchPrivacyStatementDataUseCase()
            // Both location-sharing use cases are built from the same aliased class. Each gets its
            // own `get()` from the registerer provider, and they differ only by the trailing
            // integer.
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
        // The container is hidden whenever `showLoginOption` is false, so a view reused with the
        // flag off never shows the link.
        binding.loginOptionContainer.isGone = !args.showLoginOption
        if (args.showLoginOption) {
            // The listener is attached only when the option is shown. The cast requires the view
            // model's navigation to be a `ControllerBase`; login opens inside the
            // optional-registration flow, with animation.
            binding.loginOption.setOnClickListener {
                (viewModel.navigation as ControllerBase).navigateToLogin(
                    isOptionalRegistrationFlow = true,
                    dismissWithoutAnimation = false
                )
            }
        }
    }
}
