package com.obrezo.app.ui.auth.password

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obrezo.app.databinding.FragmentRequestResetPasswordBinding
import com.obrezo.jr.R
import app.callbacks.FunctionObserver
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import app.account.PasswordResetRepository
import app.ui.callbacks2.CallbackDispatcher
import na.AppDelegateBase
import app.ui.password.RequestResetPasswordBinder
import app.ui.password.RequestResetPasswordEditorActionListener
import tk.RequestResetPasswordViewModel
import wp.getStateManager
import x0.RequestResetPasswordUseCase
import injection.FragmentComponentUtil
import app.navigation3.RequestResetPasswordNavigation

class RequestResetPasswordFragment :
    Fragment(R.layout.fragment_request_reset_password) {

    val viewModel: RequestResetPasswordViewModel by viewModels()

    private val binding: FragmentRequestResetPasswordBinding by AppDelegateBase.createViewBinding(RequestResetPasswordBinder)

    /**
     * onAttach runs before onCreate, so every view model dependency is set before onCreate
     * observes its events and before onViewCreated calls uiStateFactory.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component =
            FragmentComponentUtil.component(this)
        viewModel.apply {
            val appComponent = component.appComponent
            check = appComponent.check()
            sessionInfo = component.sessionInfo()
            toolbarUpdater = appComponent.toolbarUpdaterProvider.get()
            memberServices = component.memberServices()
            uiStateManager = appComponent.uiStateManagerProvider.get()
            appName = appComponent.appName()
            requestResetPassword = RequestResetPasswordUseCase(
                PasswordResetRepository(appComponent.apiServiceProvider.get(), 0),
                appComponent.eventLoggerProvider.get()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed once per fragment instance, with the fragment as owner, so the observer
        // survives view recreation. Registering it in onViewCreated would add another observer for
        // each new view.
        viewModel.resetPasswordFormEvent.observe(
            this,
            FunctionObserver(CallbackDispatcher(this, 8), 11)
        )
    }

    override fun onResume() {
        super.onResume()
        // The title is set on every resume, so it is restored after returning from a destination
        // that changed it.
        requireActivity().setTitle(R.string.reset_password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        viewModel.uiStateFactory(RequestResetPasswordNavigation(findNavController(this)))
        binding.emailEditText.setOnEditorActionListener(
            RequestResetPasswordEditorActionListener(this, binding)
        )
        binding.submitButton.setOnClickListener(com.skydoves.balloon.a_2(7, this, binding))
        binding.supportLink.setOnClickListener(androidx.mediarouter.app.b_2(this, 19))
        // Tied to viewLifecycleOwner because the callback writes to binding views, which are gone
        // after onDestroyView. When getStateManager returns null, no state updates are observed.
        getStateManager(this)?.observe(
            viewLifecycleOwner,
            FunctionObserver(CallbackDispatcher(binding, 9), 11)
        )
    }
}
