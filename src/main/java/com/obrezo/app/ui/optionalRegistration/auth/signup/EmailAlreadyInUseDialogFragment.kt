/*
 * Shows a non-cancelable dialog telling the user that the email is already in use, offering login
 * or password reset. `setUpDialog` gives the view model its navigation and copies the
 * post-purchase flag into `signupErrors`. The Compose content then reads that flag and routes
 * button taps to view model methods.
 */
package com.obrezo.app.ui.optionalRegistration.auth.signup

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import composedialog.ComposeDialogFragment

import androidx.navigation.fragment.findNavController

import app.navigation3.DialogNavigation

import signupargs.EmailAlreadyInUseDialogFragmentArgs

import signupprompt.EmailAlreadyInUseViewModel

class EmailAlreadyInUseDialogFragment : ComposeDialogFragment() {

    private val viewModel by viewModels<EmailAlreadyInUseViewModel>()
    private val args by navArgs<EmailAlreadyInUseDialogFragmentArgs>()

    override fun setUpDialog() {
        viewModel.run {
            // Navigation is created with `0`, while the log-in-instead dialog passes `2`; the
            // meaning of that argument is not defined here.
            navigation = DialogNavigation(findNavController(), 0)
            // `signupErrors` is set from `isInPostPurchaseSignUpFlow` before `createComposeView`
            // reads it into the prompt.
            signupErrors = args.isInPostPurchaseSignUpFlow
        }
        // Cancellation is disabled, so the dialog closes only through the login or forgot-password
        // actions.
        dialog?.setCancelable(false)
    }

    override fun createComposeView(): ComposeView = buildComposeView(content = {
        EmailAlreadyInUsePrompt(
            signupErrors = viewModel.signupErrors,
            onLogInButtonClicked = viewModel::logIn,
            onForgotPasswordButtonClicked = viewModel::forgotPassword,
        )
    })
}
