/*
 * Shows a registration prompt dialog in one of two forms, chosen by the `registrationRequired`
 * navigation argument. Dependencies are injected into the view model in `onAttach`. Then
 * `setUpDialog` gives it navigation and updates the prompt repository. Then `createComposeView`
 * wires the buttons to the view model's `logIn` and `signUp`. Setup reaches
 * `markRegistrationPromptShownUseCase`, so the injection in `onAttach` has to happen first.
 */
package com.obrezo.app.ui.optionalRegistration

import android.content.Context

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import composedialog.ComposeDialogFragment

import androidx.navigation.fragment.findNavController

import injection.findAppComponent

import app.navigation3.RegistrationPromptDialogNavigation as RegistrationPromptNavigation

import app.ui.functions.RegistrationPromptDialogFragmentArgs

import registrationprompt.RegistrationPromptViewModel

import usecases.MarkRegistrationPromptShownUseCase

class RegistrationPromptDialogFragment : ComposeDialogFragment() {

    private val viewModel by viewModels<RegistrationPromptViewModel>()

    private val args by navArgs<RegistrationPromptDialogFragmentArgs>()

    /**
     * Injection happens here, before `setUpDialog` runs. Both injected fields are needed there:
     * the use case is dereferenced during setup.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val appComponent = findAppComponent()
        viewModel.also { viewModel ->
            val appGraph = appComponent
            viewModel.settings = appGraph.settingsProvider.get()
            viewModel.markRegistrationPromptShownUseCase =
                MarkRegistrationPromptShownUseCase(appGraph.registrationPromptRepositoryProvider.get())
        }
    }

    /**
     * The repository is reached through the use case's `repository` field and called directly; the
     * message is logged before `updatePrompt(null)`.
     */
    override fun setUpDialog() {
        viewModel.run {
            navigation = RegistrationPromptNavigation(requireActivity(), findNavController())
            val repository = markRegistrationPromptShownUseCase.repository
            repository.logger.info("marking registration prompt shown")
            repository.updatePrompt(null)
        }
        // When registration is required, the dialog becomes non-cancelable, so back presses and
        // outside taps do not close it. For example, `registrationRequired=true` leads to
        // `setCancelable(false)`.
        dialog?.setCancelable(!args.registrationRequired)
    }

    override fun createComposeView(): ComposeView {
        // The required prompt passes 20f to `buildComposeView` and has no dismiss callback; only
        // the encouraged prompt below can dismiss the dialog itself.
        if (args.registrationRequired) {
            return buildComposeView(20f, content = {
                RegistrationRequiredPrompt(
                    onLogInButtonClicked = { viewModel.logIn(isOptionalRegistrationFlow = true) },
                    onSignUpButtonClicked = { viewModel.signUp(dismissWithoutAnimation = true) },
                )
            })
        }
        // `dismissAllowingStateLoss` lets the dismissal go through even after the fragment's state
        // has been saved.
        return buildComposeView(content = {
            RegistrationEncouragedPrompt(
                onDismiss = ::dismissAllowingStateLoss,
                onLogInInsteadButtonClicked = { viewModel.logIn(isOptionalRegistrationFlow = true) },
                onSignUpButtonClicked = { viewModel.signUp(dismissWithoutAnimation = true) },
            )
        })
    }
}
