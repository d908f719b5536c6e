/*
 * Renders a radio-style picker for the external media control mode, built from the fixed
 * modeOptions list. ModeSelector draws one ModeOption per descriptor. It marks an option selected
 * when its mode equals selectedMode, and it reports a tap on an option through onModeChanged. Each
 * option shows its title with a radio button, followed by a row of prev, play and next icons
 * labelled for that mode. The selection is never stored here; the caller must pass the new mode
 * back in for the highlight to move.
 */
package app.ui.settings

import com.obrezo.jr.R
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selectableGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.compose.textUnitResource
import app.ui.theme.PlaybackTheme
import playback.ExternalMediaMode

/**
 * List order sets display order. Because selection is decided by equality of mode, two entries
 * with the same mode would both show as selected.
 */
internal val modeOptions = listOf(
    ExternalMediaControlModeDescriptor(
        mode = ExternalMediaMode.STANDARD,
        titleResId = R.string.track_skipping,
        prevActionTitleResId = R.string.no_action,
        nextActionTitleResId = R.string.skip_track
    ),
    ExternalMediaControlModeDescriptor(
        mode = ExternalMediaMode.LEGACY,
        titleResId = R.string.channel_switching,
        prevActionTitleResId = R.string.prev_channel,
        nextActionTitleResId = R.string.next_channel
    ),
)

@Composable
internal fun ModeSelector(
    selectedMode: ExternalMediaMode,
    onModeChanged: (ExternalMediaMode) -> Unit,
) {
    // selectableGroup marks the options as one radio group for accessibility services.
    Column(
        modifier = Modifier.semantics { selectableGroup() }
    ) {
        modeOptions.forEachIndexed { index, descriptor ->
            val isSelected = selectedMode == descriptor.mode

            // The whole option, icon row included, is the selectable target. Tapping the option
            // that is already selected still calls onModeChanged with its mode.
            ModeOption(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = isSelected,
                        role = Role.RadioButton,
                    ) { onModeChanged(descriptor.mode) }
                    .padding(horizontal = 16.dp),
                descriptor = descriptor,
                selected = isSelected
            )

            // A divider separates consecutive options only.
            if (index != modeOptions.size - 1) {
                SettingsDivider(modifier = Modifier.padding(horizontal = 16.dp))
            }
        }
    }
}

@Composable
private fun ModeOption(
    modifier: Modifier,
    descriptor: ExternalMediaControlModeDescriptor,
    selected: Boolean
) {
    Column(
        modifier = modifier
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(vertical = 20.dp)
        ) {
            // The radio button has no click handler of its own, so taps go to the enclosing
            // selectable row rather than to a separate touch target.
            RadioButton(
                selected = selected,
                onClick = null,
                colors = PlaybackTheme.radioButtonColors()
            )

            Text(
                text = stringResource(id = descriptor.titleResId),
                modifier = Modifier.padding(horizontal = 16.dp),
                fontSize = textUnitResource(id = R.dimen.textstyle__headline_small__textsize),
                lineHeight = textUnitResource(id = R.dimen.textstyle__headline_small__line_height),
                color = colorResource(
                    id = if (selected) {
                        R.color.external_media_preferences_screen__selected_text
                    } else {
                        R.color.external_media_preferences_screen__unselected_text
                    }
                ),
                fontFamily = PlaybackTheme.fonts.fontFamily
            )
        }

        // Unlike the dividers between options, this divider under the title has no horizontal
        // padding of its own. It spans the option's width inside the outer 16.dp padding.
        SettingsDivider()

        // Only the prev and next labels vary by mode, while the middle item is always play. For
        // STANDARD the row reads no_action, play, skip_track; for LEGACY it reads prev_channel,
        // play, next_channel.
        Row(
            modifier = Modifier.padding(top = 24.dp, bottom = 40.dp)
        ) {
            DescriptionItem(
                iconRes = R.drawable.ic_external_media_control_prev,
                textRes = descriptor.prevActionTitleResId
            )
            Spacer(modifier = Modifier.width(42.dp))
            DescriptionItem(
                iconRes = R.drawable.ic_external_media_control_play,
                textRes = R.string.play
            )
            Spacer(modifier = Modifier.width(42.dp))
            DescriptionItem(
                iconRes = R.drawable.ic_external_media_control_next,
                textRes = descriptor.nextActionTitleResId
            )
        }
    }
}

@Composable
private fun DescriptionItem(
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
) {
    // The resolved string serves as both the icon's content description and the visible caption,
    // so screen readers hear the same label that is shown.
    val name = stringResource(id = textRes)
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The drawable is tinted with a single color resource, whatever colors the drawable itself
        // holds.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = name,
            colorFilter = ColorFilter.tint(color = colorResource(id = R.color.external_media_preferences_screen__description_icon)),
            modifier = Modifier.size(42.dp)
        )

        Text(
            text = name,
            modifier = Modifier.padding(top = 11.dp),
            fontSize = textUnitResource(id = R.dimen.textstyle__body_medium__textsize),
            color = colorResource(id = R.color.external_media_preferences_screen__description_text),
            fontFamily = PlaybackTheme.fonts.fontFamily,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun SettingsDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier = modifier,
        color = colorResource(id = R.color.common__divider)
    )
}
