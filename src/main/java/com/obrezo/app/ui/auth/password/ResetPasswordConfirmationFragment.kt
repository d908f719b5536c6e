/*
 * Shows the confirmation screen that follows a reset request. It has a finish button and a support
 * line in which the support email is coloured within the sentence. onAttach gives the retained
 * view model the same shared dependencies on every attach. onViewCreated builds the styled text
 * and wires both click listeners, which are one class told apart by an integer. It then hands the
 * view model a navigation wrapper around the current NavController and ties the bottom spacer to
 * the state manager for the life of the view.
 */
package com.obrezo.app.ui.auth.password

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obrezo.app.databinding.FragmentRequestResetPasswordConfirmationBinding
import com.obrezo.jr.R
import app.callbacks.FunctionObserver
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController
import app.ui.password.BottomInsetSpacerUpdater
import viewbinding.viewBinding
import app.ui.password.ResetPasswordConfirmationBinder
import app.ui.password.ResetPasswordConfirmationClickListener
import tk.ResetPasswordConfirmationViewModel
import wp.getStateManager
import injection.FragmentComponentUtil
import app.navigation3.ResetPasswordConfirmationNavigation

class ResetPasswordConfirmationFragment :
    Fragment(R.layout.fragment_request_reset_password_confirmation) {

    val viewModel: ResetPasswordConfirmationViewModel by viewModels()

    private val binding: FragmentRequestResetPasswordConfirmationBinding by viewBinding(ResetPasswordConfirmationBinder)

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
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.reset_password)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = this.binding
        binding.finishButton.setOnClickListener(ResetPasswordConfirmationClickListener(this, 0))

        // support email
        val email = getString(R.string.support_email)
        val message = getString(R.string.contact_support_if_not_received, email)
        // The formatted message must contain the email exactly as written. If it does not, indexOf
        // returns -1 and setSpan throws. Example: an email that starts at index 20 and is 16
        // characters long gives a span from 20 up to, but not including, 36.
        val startIndex = message.indexOf(email)
        val endIndex = email.length + startIndex
        SpannableString(message).apply spannable@{
            val color = ContextCompat.getColor(
                requireContext(),
                R.color.fragment_request_reset_password_confirmation__support_link_span
            )
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the colour from spreading onto text inserted at
            // either edge. This only matters if the text is edited later.
            setSpan(
                ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.supportLink.apply {
                // BufferType.SPANNABLE makes the TextView keep the text as a Spannable, so its
                // spans can still be changed after it is set.
                setText(this@spannable, TextView.BufferType.SPANNABLE)
                // The qualified this is needed here, because inside apply the plain this is the
                // TextView.
                setOnClickListener(ResetPasswordConfirmationClickListener(this@ResetPasswordConfirmationFragment, 1))
            }
        }

        viewModel.openIntro(ResetPasswordConfirmationNavigation(findNavController(this)))
        // As on the other screens, this observer lives only as long as the current view and is
        // skipped when no state manager is found.
        getStateManager(this)?.observe(
            viewLifecycleOwner,
            FunctionObserver(BottomInsetSpacerUpdater(binding.bottomInsetSpacer), 10)
        )
    }
}
