package com.obrezo.app.ui.auth.signup

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.fragment.app.viewModels
import com.obrezo.app.databinding.FragmentSignupMethodsBinding
import com.obrezo.jr.R
import app.detail.FunctionObserver
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import app.ui.settings.CheckedChangeHandler
import app.analytics.EngagementAnalyticsLogger
import app.analytics.ViewEngagementAnalyticsLogger
import app.misc.addSpan
import app.ui.callbacks2.CallbackDispatcher
import na.AppDelegateBase
import app.common2.FacebookSignUpUseCase
import app.common2.GoogleSignUpUseCase
import app.di.FragmentSwitchingProvider
import pc.LegalLinkClickListener
import pc.SignupMethodsFragmentBinder
import app.injection.FacebookSignInProviderFactory
import app.injection.GoogleSignInProviderFactory
import qk.SignupViewModel
import sj.SignupMethodsViewModel
import app.navigation3.SignupNavigation
import wp.getStateManager
import injection.FragmentComponentUtil
import app.navigation3.SignupMethodsNavigation

class SignupFragment : BaseSignupFragment(R.layout.fragment_signup_methods) {

    private val signupViewModel: SignupViewModel by viewModels()

    private val binding: FragmentSignupMethodsBinding by AppDelegateBase.createViewBinding(SignupMethodsFragmentBinder)

    /**
     * The base onCreate calls register() on both lateinit providers. They must be assigned here,
     * before onCreate, or access throws UninitializedPropertyAccessException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component =
            FragmentComponentUtil.component(this)
        val appComponent = component.appComponent
        val activityComponent = component.self
        // Sign-in providers are created per fragment instance
        val fragmentInstance = b5.e_2.b(this)
        val activityProvider = ex.a_2.a(FragmentSwitchingProvider(fragmentInstance, 2))
        val facebookProvider = ex.a_2.a(FacebookSignInProviderFactory(activityProvider, 15))
        val googleProvider = ex.a_2.a(GoogleSignInProviderFactory(activityProvider, 17))
        facebookSignInProvider = facebookProvider.get()
        googleSignInProvider = googleProvider.get()
        signupViewModel.apply {
            check = appComponent.check()
            // Unlike the password and email screens, session info and member services come from
            // the activity component here.
            sessionInfo = activityComponent.sessionInfo()
            toolbarUpdater = appComponent.toolbarUpdaterProvider.get()
            memberServices = activityComponent.memberServices()
            uiStateManager = appComponent.uiStateManagerProvider.get()
            appName = appComponent.appName()
            playerUtils = appComponent.playerUtilsProvider.get()
            facebookVM = FacebookSignUpUseCase(
                appComponent.facebookAuthProvider.get(),
                appComponent.memberSessionProvider.get(),
                appComponent.eventLoggerProvider.get()
            )
            googleVM = GoogleSignUpUseCase(
                appComponent.googleAuthProvider.get(),
                appComponent.memberSessionProvider.get(),
                appComponent.eventLoggerProvider.get()
            )
            // Inside apply, this is the view model, so this assigns its context property, not the
            // fragment's Context.
            this.context = activityComponent.signupContext()
            engagementAnalyticsLogger = EngagementAnalyticsLogger(appComponent.analyticsHubProvider.get(), 1)
            viewEngagementAnalyticsLogger = ViewEngagementAnalyticsLogger(appComponent.analyticsHubProvider.get(), 2)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // super sets up the shared method buttons and calls uiStateFactory before this screen adds
        // its legal text.
        super.onViewCreated(view, savedInstanceState)
        val binding = this.binding
        val terms = getString(R.string.terms_of_service)
        val privacy = getString(R.string.privacy_policy)
        val template = getString(
            R.string.terms_and_privacy_text,
            terms,
            privacy
        )
        // Both phrases are substituted into the template, so each appears in the built text for
        // addSpan to mark with its own listener.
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
            // LinkMovementMethod routes taps on the text to its clickable spans. Without it the
            // spans render but never receive taps.
            movementMethod = LinkMovementMethod()
            // Taps outside the spans fall through to this view-level listener.
            setOnClickListener(androidx.mediarouter.app.b_2(binding, 22))
        }
        binding.emailAcquisitionCheckbox.setOnCheckedChangeListener(
            CheckedChangeHandler(this, 3)
        )
        // Bound to viewLifecycleOwner. Nothing is observed when getStateManager returns null.
        getStateManager(this)
            ?.observe(
                viewLifecycleOwner,
                FunctionObserver(CallbackDispatcher(this, 16), '\u0000')
            )
    }

    /**
     * Called by the base in onViewCreated, so a new navigator is built from the current
     * NavController for every view.
     */
    override fun createNavigator(): SignupNavigation =
        SignupMethodsNavigation(findNavController(this))

    /**
     * The base reads the view model only through this override, in onCreate and onViewCreated.
     */
    override fun getViewModel(): SignupMethodsViewModel =
        signupViewModel
}
