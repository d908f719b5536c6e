package com.obrezo.app.ui.optionalRegistration.auth.signup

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

/**
 * Tells a member signing up that the email already has an account, and offers to log in to it or
 * to reset its password; after a purchase ([signupErrors]) the message says the purchase is kept by
 * logging in.
 */
@Composable
fun EmailAlreadyInUsePrompt(
    signupErrors: Boolean,
    onLogInButtonClicked: () -> Unit,
    onForgotPasswordButtonClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        DialogTitle(stringResource(R.string.email_already_in_use_title))
        Text(
            stringResource(if (signupErrors) R.string.email_already_in_use_post_purchase_message else R.string.email_already_in_use_message),
            textAlign = TextAlign.Center,
        )
        PrimaryButton(stringResource(R.string.sign_in), onLogInButtonClicked)
        TextButton(onClick = onForgotPasswordButtonClicked) { Text(stringResource(R.string.forgot_password)) }
    }
}
