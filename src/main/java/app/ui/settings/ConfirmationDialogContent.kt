/*
 * Builds the log-out confirmation dialog body and a reusable click modifier with a ripple. The
 * dialog stacks a title, a message and a row of two equal-width buttons, and hands each button's
 * tap straight to the caller's onCancel or onConfirm callback. visuallyClickable wraps
 * combinedClickable so that taps show a ripple in a shared color and long presses are optional.
 */
package app.ui.settings

import com.obrezo.jr.R

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.ui.components.DialogButton
import app.ui.compose.DialogMessage
import app.ui.compose.DialogTitle

@Composable
internal fun ConfirmationDialogContent(
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // Padding is applied only at the start, top and end; the bottom gap comes from the trailing
    // 4.dp spacer instead.
    Column(
        modifier = Modifier.padding(start = 32.dp, top = 28.dp, end = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        DialogTitle(
            text = stringResource(id = R.string.log_out_confirmation_title)
        )

        Spacer(modifier = Modifier.height(14.dp))

        DialogMessage(
            text = stringResource(id = R.string.log_out_confirmation_message)
        )

        Spacer(modifier = Modifier.height(4.dp))

        // Both buttons carry weight(1f), so they split the row width equally after the 12.dp gap,
        // whatever their label lengths.
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            DialogButton(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                textColor = colorResource(id = R.color.textstyle__link),
                onClick = onCancel
            )

            DialogButton(
                text = stringResource(id = R.string.confirm),
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                textColor = colorResource(id = R.color.log_out_confirmation_dialog__confirm_button),
                onClick = onConfirm
            )
        }

        Spacer(modifier = Modifier.height(4.dp))
    }
}

// Long clicks, when handled, also give haptic feedback.
internal fun Modifier.visuallyClickable(
    onLongClick: (() -> Unit)?,
    onClick: () -> Unit
): Modifier = composed {
    val hapticFeedback = LocalHapticFeedback.current
    // When no long-click callback is given, null is passed on, so combinedClickable does not treat
    // long presses specially and gives no haptic feedback.
    val longClick: (() -> Unit)? = if (onLongClick == null) {
        null
    } else {
        // Keyed on both the feedback object and the callback, so the wrapping lambda is rebuilt
        // only when one of them changes, not on every recomposition.
        remember(hapticFeedback, onLongClick) {
            {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                onLongClick()
            }
        }
    }
    // composed is needed because this modifier reads composition locals and uses remember; the
    // remembered interaction source keeps ripple state across recompositions.
    combinedClickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = ripple(color = colorResource(id = R.color.common__visually_clickable__ripple)),
        onLongClick = longClick,
        onClick = onClick
    )
}
