/*
 * Dialog body shown when the account is streaming on another device at the same time: a title, a
 * message naming what plays elsewhere, and two choices passed back through onKeepPlayingHere and
 * onPlayTherePressed. It keeps no state of its own, so the caller decides what each choice does.
 */
package com.obrezo.app.ui.playback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.compose.DialogTitle
import app.ui.components.PrimaryButton
import com.obrezo.jr.R

/**
 * Tells the listener that [currentlyPlayingStation] streams on the same account, and offers to keep
 * playing on this device or to leave the stream to the other one.
 */
@Composable
fun PlaybackStatePrompt(
    currentlyPlayingStation: String?,
    onKeepPlayingHere: () -> Unit,
    onPlayTherePressed: () -> Unit,
) {
    // The white background is applied before the padding, so the 24 dp inset is painted white too,
    // across the full width.
    Column(
        modifier = Modifier.fillMaxWidth().background(Color.White).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        DialogTitle(stringResource(R.string.parallel_streaming_title))
        // A null station falls back to the generic other-device text, which fills the same format
        // argument.
        Text(
            stringResource(R.string.parallel_streaming_message, currentlyPlayingStation ?: stringResource(R.string.parallel_streaming_other_device)),
            textAlign = TextAlign.Center,
        )
        PrimaryButton(stringResource(R.string.keep_playing_here), onKeepPlayingHere)
        TextButton(onClick = onPlayTherePressed) { Text(stringResource(R.string.play_there)) }
    }
}
