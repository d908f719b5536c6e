/*
 * Two dialog bodies for a member without an account, laid out the same way: a padded, centred
 * column with a title, a message, a primary sign-up button and text buttons below it. They only
 * render and pass each tap to the caller's callback, so what a tap does, and closing the dialog,
 * is up to the caller. The required prompt has no close button, so only the caller's dialog
 * decides whether it can be dismissed at all.
 */
package com.obrezo.app.ui.optionalRegistration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.compose.DialogTitle
import app.ui.components.PrimaryButton
import com.obrezo.jr.R

/** Tells an unregistered member that going on needs an account: sign up or log in, no way out. */
@Composable
fun RegistrationRequiredPrompt(onLogInButtonClicked: () -> Unit, onSignUpButtonClicked: () -> Unit) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        DialogTitle(stringResource(R.string.registration_required_title))
        Text(stringResource(R.string.registration_required_message), textAlign = TextAlign.Center)
        // Sign-up is the primary button and log-in is a text button, so sign-up stands out as the
        // main choice.
        PrimaryButton(stringResource(R.string.sign_up), onSignUpButtonClicked)
        TextButton(onClick = onLogInButtonClicked) { Text(stringResource(R.string.sign_in)) }
    }
}

/** Invites an unregistered member to sign up, to log in instead, or to close the prompt. */
@Composable
fun RegistrationEncouragedPrompt(
    onDismiss: () -> Unit,
    onLogInInsteadButtonClicked: () -> Unit,
    onSignUpButtonClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        DialogTitle(stringResource(R.string.registration_encouraged_title))
        Text(stringResource(R.string.registration_encouraged_message), textAlign = TextAlign.Center)
        PrimaryButton(stringResource(R.string.sign_up), onSignUpButtonClicked)
        TextButton(onClick = onLogInInsteadButtonClicked) { Text(stringResource(R.string.log_in_instead_title)) }
        // Only this prompt offers onDismiss; the required prompt takes no such callback.
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.close)) }
    }
}
