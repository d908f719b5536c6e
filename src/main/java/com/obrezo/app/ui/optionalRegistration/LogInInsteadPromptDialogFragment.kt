/*
 * Shows a Compose dialog offering to log in instead of signing up. Tapping login first posts an
 * empty fragment result under the confirmed key to the parent fragment manager, then navigates to
 * login. `navigation` must be assigned in `setUpDialog` before that tap can happen. The companion
 * builds both result keys once, from a shared prefix.
 */
package com.obrezo.app.ui.optionalRegistration

import android.os.Bundle

import androidx.compose.ui.platform.ComposeView

import composedialog.ComposeDialogFragment

import androidx.navigation.fragment.findNavController

import app.navigation3.DialogNavigation

import resultkeys.ResultKeyPrefix

class LogInInsteadPromptDialogFragment : ComposeDialogFragment() {

    /**
     * Assigned in `setUpDialog`, and read only inside the login callback; reading it before
     * `setUpDialog` runs would throw an uninitialized-property exception.
     */
    internal lateinit var navigation: DialogNavigation

    override fun setUpDialog() {
        navigation = DialogNavigation(findNavController(), 2)
    }

    /**
     * The fragment result is set before navigating, so the listener registered on the parent
     * fragment manager learns of the choice even though this dialog is then left.
     */
    override fun createComposeView(): ComposeView = buildComposeView(content = {
        LogInInsteadPrompt(
            onLogIn = {
                parentFragmentManager.setFragmentResult(UNREGISTERED_SIGNUP_CONFIRMED_KEY, Bundle())
                navigation.navigateToLogin(isOptionalRegistrationFlow = false, dismissWithoutAnimation = true)
            }
        )
    })

    companion object {
        @JvmField
        val UNREGISTERED_SIGNUP_REQUEST_KEY: String

        @JvmField
        val UNREGISTERED_SIGNUP_CONFIRMED_KEY: String

        // Both keys are built from one prefix value and differ only by their suffix; this class
        // only sets the confirmed key and never reads the request key itself.
        init {
            val keyPrefix = ResultKeyPrefix(27)
            UNREGISTERED_SIGNUP_REQUEST_KEY = "$keyPrefix.UnregisteredSignupConfirmationRequest"
            UNREGISTERED_SIGNUP_CONFIRMED_KEY = "$keyPrefix.UnregisteredSignupConfirmed"
        }
    }
}
