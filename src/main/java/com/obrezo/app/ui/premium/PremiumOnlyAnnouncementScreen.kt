/*
 * Announcement dialog body driven by two StateFlows of PremiumOnlyAnnouncementViewModel: eligible
 * chooses between a spinner and one of two messages, and confirming puts the button into its
 * loading look. The button only calls confirm on the view model; nothing here closes the dialog.
 */
package com.obrezo.app.ui.premium

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.compose.DialogTitle
import app.ui.components.PrimaryButton
import com.obrezo.jr.R
import viewmodels.PremiumOnlyAnnouncementViewModel

/** The premium-only announcement: a spinner until it is loaded, then its message and a confirm button. */
@Composable
fun PremiumOnlyAnnouncementScreen(viewModel: PremiumOnlyAnnouncementViewModel) {
    val eligible by viewModel.eligible.collectAsState()
    val confirming by viewModel.confirming.collectAsState()
    Column(
        modifier = Modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        DialogTitle(stringResource(R.string.premium_only_announcement_title))
        // Copying the delegated value into a local lets the null check smart-cast it to Boolean
        // for the branch below.
        val shown = eligible
        if (shown == null) {
            CircularProgressIndicator()
        } else {
            // True picks the gift message and false the plain one; null never reaches this line.
            val message = if (shown) R.string.premium_only_announcement_gift_message else R.string.premium_only_announcement_message
            Text(stringResource(message), textAlign = TextAlign.Center)
            PrimaryButton(height = 48f, text = stringResource(R.string.got_it), onClick = viewModel::confirm, loading = confirming)
        }
    }
}
