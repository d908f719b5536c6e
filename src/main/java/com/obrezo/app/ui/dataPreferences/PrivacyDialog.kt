/*
 * Shows a privacy notice whose title, body links and settings button depend on the newUser
 * navigation argument. onAttach injects the DataPreferencesBaseViewModel. onCreateDialog inflates
 * the binding, fills it through updateContent and wraps it in an AlertDialog. onViewCreated gives
 * the view model its navigation and fills the content a second time. Taps on links and buttons are
 * forwarded to the view model's click handlers.
 */
package com.obrezo.app.ui.dataPreferences

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.obrezo.app.databinding.PrivacyDialogBinding
import com.obrezo.jr.R

import consent.DataPreferencesBaseViewModel

import datapreferences.DataPreferencesNavigation

import injection.FragmentComponentUtil

import app.log.TaggedLogger

import privacyargs.PrivacyDialogArgs

import spans.makeLinksClickable

class PrivacyDialog : DialogFragment(R.layout.privacy_dialog) {
    private val viewModel by viewModels<DataPreferencesBaseViewModel>()
    private val logger = TaggedLogger("PrivacyDialog")
    /**
     * Assigned in onCreateDialog, which DialogFragment runs before onViewCreated. updateContent
     * reads it and would throw if called before then.
     */
    private lateinit var binding: PrivacyDialogBinding

    private val args by navArgs<PrivacyDialogArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        FragmentComponentUtil.component(this).injectDataPreferencesBaseViewModel(viewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.setNavigation(
            DataPreferencesNavigation(
                requireActivity(),
                findNavController(),
                viewModel.advertisingPartnerInfoLinkProvider
            )
        )

        updateContent()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = PrivacyDialogBinding.inflate(layoutInflater)
        // Runs again from onViewCreated. Each run replaces the title, text, spans and listeners,
        // so repeating it still leaves a single set of handlers.
        updateContent()
        binding.gotItButton.setOnClickListener { dismiss() }

        val builder = AlertDialog.Builder(requireContext())
        val dialog = builder.setView(binding.root).create()
        logger.debug("Dialog created. New user: ${args.newUser}")
        return dialog
    }

    private fun updateContent() {
        with(binding) {
            val context = requireContext()
            val resources = context.resources
            val settingsLabel = resources.getString(R.string.settings)
            // Declared without a value and assigned exactly once in each branch below.
            val dialogBodyString: SpannableString

            if (args.newUser) {
                dialogTitleLabel.setText(R.string.your_data_privacy)
                // The settings label is formatted into the body and then passed again as the text
                // to make clickable, so the link is meant to cover the inserted word.
                val dialogBodyStr = resources.getString(
                    R.string.new_user_privacy_dialog_text,
                    settingsLabel
                )
                dialogBodyString = SpannableString(dialogBodyStr)
                dialogBodyString.makeLinksClickable(
                    dialogBodyStr,
                    settingsLabel,
                    shouldUnderline = true
                ) { viewModel.onSettingsClicked() }
            } else {
                dialogTitleLabel.setText(R.string.important_privacy_updates)
                val termsOfService = resources.getString(R.string.terms_of_service)
                val privacyPolicy = resources.getString(R.string.privacy_policy)
                val dialogBodyStr = resources.getString(
                    R.string.existing_user_privacy_dialog_text,
                    termsOfService,
                    privacyPolicy
                )
                dialogBodyString = SpannableString(dialogBodyStr)
                // The terms of service and the privacy policy each get their own clickable span
                // over the same string, and each span leads to a different view model handler.
                dialogBodyString.makeLinksClickable(
                    dialogBodyStr,
                    termsOfService,
                    shouldUnderline = true
                ) { viewModel.onTermsOfServiceClicked() }
                dialogBodyString.makeLinksClickable(
                    dialogBodyStr,
                    privacyPolicy,
                    shouldUnderline = true
                ) { viewModel.onPrivacyPolicyClicked() }
                // Reports the click to the view model first, then dismisses the dialog.
                settingsButtonLink.setOnClickListener {
                    viewModel.onSettingsClicked()
                    dismiss()
                }
            }

            // Without LinkMovementMethod, the clickable spans would be shown but would not react
            // to taps.
            dialogBodyLabel.movementMethod = LinkMovementMethod()
            dialogBodyLabel.text = dialogBodyString
            // The settings link is only offered to existing users
            settingsButtonLink.visibility = if (args.newUser) View.GONE else View.VISIBLE
        }
    }
}
