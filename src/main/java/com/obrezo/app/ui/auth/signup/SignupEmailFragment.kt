/*
 * Runs the email sign-up form. onAttach gives the retained view model its shared dependencies, a
 * sign-up use case and an analytics helper. onCreate subscribes a renderer to the form state for
 * the whole life of the fragment and turns on the options menu. onViewCreated binds navigation and
 * attaches text watchers to the email and password fields. It also clears both error labels,
 * restores the spinner from the current state, and passes the typed email and password to the view
 * model's signUp when the button is tapped. setLoading swaps the sign-up button and its spinner so
 * that exactly one of them is visible.
 */
package com.obrezo.app.ui.auth.signup

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obrezo.app.databinding.FragmentSignupEmailBinding
import com.obrezo.jr.R
import app.callbacks.FunctionObserver
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import app.ui.password.BottomInsetSpacerUpdater
import pc.SignupEmailStateRenderer
import viewbinding.viewBinding
import app.common2.SignUpWithEmailUseCase
import pc.EmailSignupBinder
import pc.EmailTextWatcher
import pc.SignupEmailNavigation
import sj.SignupEmailViewModel
import signupemail.SignupEmailSubmitting
import wp.getStateManager
import injection.FragmentComponentUtil

class SignupEmailFragment : Fragment(R.layout.fragment_signup_email) {

    val viewModel: SignupEmailViewModel by viewModels()

    val binding: FragmentSignupEmailBinding by viewBinding(EmailSignupBinder)

    /**
     * The dependencies are set again on each attach, so a view model kept across recreation uses
     * objects from the new component.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        viewModel.apply {
            val appComponent = component.appComponent
            check = appComponent.check()
            sessionInfo = component.sessionInfo()
            toolbarUpdater = appComponent.toolbarUpdaterProvider.get()
            memberServices = component.memberServices()
            uiStateManager = appComponent.uiStateManagerProvider.get()
            appName = appComponent.appName()
            signUpWithEmail = SignUpWithEmailUseCase(
                appComponent.thumbnailProvider.get(),
                appComponent.connectivityProvider.get()
            )
            signupAnalytics = component.createAuthHelper()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.createAccountFormState.observe(
            this,
            FunctionObserver(SignupEmailStateRenderer(this), 13)
        )
        // setHasOptionsMenu(true) makes the host call this fragment's options-menu callbacks.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.sign_up)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        viewModel.uiStateFactory(SignupEmailNavigation(findNavController(this)))
        // Both fields get watchers of one class, told apart only by the integer.
        this.binding.emailField.addTextChangedListener(
            EmailTextWatcher(this, 0)
        )
        this.binding.passwordField.addTextChangedListener(
            EmailTextWatcher(this, 1)
        )
        val checkboxBinding = this.binding
        // When checked, the password field shows its text as plain single-line text. When
        // unchecked, it masks the text again.
        checkboxBinding.termsCheckbox.setOnCheckedChangeListener { _, isChecked ->
            checkboxBinding.passwordField.transformationMethod = if (isChecked) SingleLineTransformationMethod() else PasswordTransformationMethod()
        }
        // Tapping the label toggles the checkbox, which in turn fires the listener above.
        checkboxBinding.termsText.setOnClickListener { checkboxBinding.termsCheckbox.toggle() }
        // The cast throws ClassCastException if the view model's navigation is not a
        // SignupEmailNavigation.
        this.binding.supportLink.setOnClickListener { (viewModel.navigation as SignupEmailNavigation).navigateToSupport(getString(R.string.sign_up)) }
        // Both error labels start empty and hidden on each new view.
        this.binding.signupEmailErrorTextView.apply {
            text = ""
            visibility = View.GONE
        }
        this.binding.signupPasswordErrorTextView.apply {
            text = ""
            visibility = View.GONE
        }
        // Shows the spinner only while a sign-up still runs: the observer does not deliver the
        // unchanged state again to a recreated view.
        setLoading(viewModel.createAccountFormState.value == SignupEmailSubmitting)
        // The field text is read when the button is tapped, not when the listener is set, so the
        // latest input is sent, untrimmed.
        binding.signupButton.setOnClickListener { viewModel.signUp(binding.emailField.text.toString(), binding.passwordField.text.toString()) }
        getStateManager(this)?.observe(
            viewLifecycleOwner,
            FunctionObserver(BottomInsetSpacerUpdater(binding.heightSpacer), 13)
        )
    }

    /**
     * Exactly one of the button and the spinner is visible, so the button cannot be tapped again
     * while the spinner shows.
     */
    fun setLoading(loading: Boolean) {
        val binding = this.binding
        binding.signupButton.isVisible = !loading
        binding.signupLoadingIndicator.isVisible = loading
    }
}
