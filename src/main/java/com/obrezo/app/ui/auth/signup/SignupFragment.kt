/*
 * The concrete sign-up methods screen, built on BaseSignupFragment. Android runs onAttach before
 * the base class's final onCreate. So onAttach creates the Facebook and Google launchers that
 * onCreate prepares, then gives the view model its shared dependencies, two social sign-up use
 * cases, an auth helper and two analytics loggers. onViewCreated first lets the base class set up
 * the method buttons. It then builds the terms and privacy sentence with a tappable span for each
 * title and copies a checkbox's state into the view model. The base class reaches the view model
 * and the navigator only through the two overrides at the end.
 */
package com.obrezo.app.ui.auth.signup

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.viewModels
import com.obrezo.app.databinding.FragmentSignupMethodsBinding
import com.obrezo.jr.R
import app.callbacks.FunctionObserver
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import app.analytics.LoginAnalytics as EngagementAnalyticsLogger
import app.analytics.LoginAnalytics as ViewEngagementAnalyticsLogger
import app.misc.addSpan
import app.ui.password.BottomInsetSpacerUpdater
import viewbinding.viewBinding
import app.social.SocialAuthUseCase as FacebookSignUpUseCase
import app.social.GoogleAuthUseCase as GoogleSignUpUseCase
import app.di.SwitchProvider as FragmentSwitchingProvider
import pc.LegalLinkClickListener
import pc.SignupMethodsFragmentBinder
import app.injection.ServiceFactory as FacebookSignInProviderFactory
import app.injection.CoreServicesFactory as GoogleSignInProviderFactory
import qk.SignupViewModel
import sj.SignupMethodsViewModel
import app.navigation3.SignupNavigation
import wp.getStateManager
import injection.FragmentComponentUtil
import app.navigation3.SignupNavigation as SignupMethodsNavigation
import app.player.state.LoginLauncher
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory

class SignupFragment : BaseSignupFragment(R.layout.fragment_signup_methods) {

    private val signupViewModel: SignupViewModel by viewModels()

    private val binding: FragmentSignupMethodsBinding by viewBinding(SignupMethodsFragmentBinder)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component =
            FragmentComponentUtil.component(this)
        val appComponent = component.appComponent
        val activityComponent = component.self
        // Sign-in providers are created per fragment instance
        val fragmentInstance = InstanceFactory.create(this)
        // DoubleCheck keeps the result of the first get(), so both launcher factories share one
        // object from this provider. These providers are built again on every attach, so the
        // sharing holds only within this call.
        val activityProvider = DoubleCheck.provider<Any>(FragmentSwitchingProvider(fragmentInstance, 2))
        val facebookProvider = DoubleCheck.provider<Any>(FacebookSignInProviderFactory(activityProvider, 15))
        val googleProvider = DoubleCheck.provider<Any>(GoogleSignInProviderFactory(activityProvider, 17))
        // These casts throw ClassCastException if a factory returns another type. The assignments
        // must happen here, before BaseSignupFragment.onCreate calls prepare on both launchers.
        facebookSignInProvider = facebookProvider.get() as LoginLauncher
        googleSignInProvider = googleProvider.get() as LoginLauncher
        signupViewModel.apply {
            check = appComponent.check()
            sessionInfo = activityComponent.sessionInfo()
            toolbarUpdater = appComponent.toolbarUpdaterProvider.get()
            memberServices = activityComponent.memberServices()
            uiStateManager = appComponent.uiStateManagerProvider.get()
            appName = appComponent.appName()
            playerUtils = appComponent.colorProvider.get()
            facebookVM = FacebookSignUpUseCase(
                activityComponent.createSocialSignIn()
            )
            // createSocialSignIn is called here and again above for Facebook, so each use case
            // gets the result of a separate call.
            googleVM = GoogleSignUpUseCase(
                activityComponent.createGoogleSignInHelper(),
                activityComponent.createSocialSignIn()
            )
            this.context = activityComponent.createAuthHelper()
            // Both loggers are the same LoginAnalytics class under two import aliases. Both are
            // built from the toast provider and differ only in the trailing integer.
            engagementAnalyticsLogger = EngagementAnalyticsLogger(appComponent.toastProvider.get(), 1)
            viewEngagementAnalyticsLogger = ViewEngagementAnalyticsLogger(appComponent.toastProvider.get(), 2)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super runs first, so the base class sets up the shared buttons and the navigator before
        // this screen adds its own views.
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding
        val terms = getString(R.string.terms_of_service)
        val privacy = getString(R.string.privacy_policy)
        val template = getString(
            R.string.terms_and_privacy_text,
            terms,
            privacy
        )
        // Spans are added to a builder over the formatted text. Each addSpan call gets the full
        // template and one of the two titles, with a listener of one class told apart by 0 and 1.
        val messageSpan = SpannableStringBuilder(template)
        messageSpan.addSpan(
            template,
            terms,
            true,
            LegalLinkClickListener(this, 0)
        )
        messageSpan.addSpan(
            template,
            privacy,
            true,
            LegalLinkClickListener(this, 1)
        )
        binding.termsAndPrivacyMessage.apply {
            text = messageSpan
            // LinkMovementMethod lets taps reach the clickable spans in the text.
            movementMethod = LinkMovementMethod()
            setOnClickListener { binding.emailAcquisitionCheckbox.toggle() }
        }
        // Every change of the checkbox is written to the view model's passwordVisible.
        binding.emailAcquisitionCheckbox.setOnCheckedChangeListener { _, isChecked ->
            signupViewModel.passwordVisible = isChecked
        }
        getStateManager(this)
            ?.observe(
                viewLifecycleOwner,
                FunctionObserver(BottomInsetSpacerUpdater(binding.heightSpacer), 16)
            )
    }

    /**
     * SignupMethodsNavigation is an import alias of SignupNavigation, so this builds the declared
     * return type over the current NavController.
     */
    override fun createNavigator(): SignupNavigation =
        SignupMethodsNavigation(findNavController(this))

    /**
     * This returns the same view model that onAttach fills, so the base class sees those
     * dependencies. For this to compile, SignupViewModel must be a subtype of
     * SignupMethodsViewModel.
     */
    override fun getViewModel(): SignupMethodsViewModel =
        signupViewModel
}
