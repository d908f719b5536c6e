/*
 * Hosts the screen where a user asks for a password reset. onAttach gives the view model its
 * dependencies from the fragment's injection component, including a reset use case built over the
 * API service and the event logger. onCreate subscribes a renderer to the view model's form events
 * for the whole life of the fragment. onViewCreated binds navigation to the current NavController,
 * attaches listeners to the email field, the reset button and the support link, and keeps the
 * bottom spacer in step with the state manager for as long as the current view exists.
 */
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
import app.ui.password.BottomInsetSpacerUpdater
import viewbinding.viewBinding
import app.ui.password.RequestResetPasswordBinder
import app.ui.password.ResetPasswordEditorActionListener
import app.ui.password.RequestResetPasswordClickListener
import app.ui.password.ResetPasswordStateRenderer
import tk.RequestResetPasswordViewModel
import wp.getStateManager
import x0.RequestResetPasswordUseCase
import injection.FragmentComponentUtil
import app.navigation3.RequestResetPasswordNavigation

class RequestResetPasswordFragment :
    Fragment(R.layout.fragment_request_reset_password) {

    val viewModel: RequestResetPasswordViewModel by viewModels()

    val binding: FragmentRequestResetPasswordBinding by viewBinding(RequestResetPasswordBinder)

    /**
     * This runs on every attach, so a view model kept across recreation gets its dependencies from
     * the new component each time. The two casts throw ClassCastException if the providers return
     * other types.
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
                PasswordResetRepository(appComponent.dataRepositoryProvider.get() as api.ApiService, 0),
                appComponent.eventLoggerProvider.get() as analytics.EventLogger
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The owner is the fragment, not the view lifecycle, so one subscription covers every view
        // this fragment creates.
        viewModel.resetPasswordFormEvent.observe(
            this,
            FunctionObserver(ResetPasswordStateRenderer(this), 8)
        )
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.reset_password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        // This is called for each new view, so navigation always wraps the NavController that is
        // current.
        viewModel.openIntro(RequestResetPasswordNavigation(findNavController(this)))
        binding.emailField.setOnEditorActionListener(
            ResetPasswordEditorActionListener(this, binding)
        )
        // Both click targets use the same listener class, and only the trailing integer tells them
        // apart.
        binding.resetPassButton.setOnClickListener(RequestResetPasswordClickListener(this, binding, 0))
        binding.supportLink.setOnClickListener(RequestResetPasswordClickListener(this, binding, 1))
        // When no state manager is found, the safe call skips this step and the spacer is not
        // updated. The observer is tied to viewLifecycleOwner, so it is removed with the view and
        // added again for each new one.
        getStateManager(this)?.observe(
            viewLifecycleOwner,
            FunctionObserver(BottomInsetSpacerUpdater(binding.bottomInsetSpacer), 9)
        )
    }
}
