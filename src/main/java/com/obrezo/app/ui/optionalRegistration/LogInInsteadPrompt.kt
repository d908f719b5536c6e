/*
 * Stacks a title, a centered message and a sign-in button in a padded column. The button is the
 * only action and calls onLogIn, so any dismissal is left to the caller.
 */
package com.obrezo.app.ui.optionalRegistration

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.compose.DialogTitle
import app.ui.components.PrimaryButton
import com.obrezo.jr.R

/** Offers a member who is signing up to log in to the account they already have instead. */
@Composable
fun LogInInsteadPrompt(onLogIn: () -> Unit) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        DialogTitle(stringResource(R.string.log_in_instead_title))
        Text(stringResource(R.string.log_in_instead_message), textAlign = TextAlign.Center)
        // No state is kept here, so each tap calls onLogIn again.
        PrimaryButton(stringResource(R.string.sign_in), onLogIn)
    }
}
