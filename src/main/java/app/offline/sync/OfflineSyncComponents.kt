/*
 * Builds the content of the offline sync dialog as stateless composables: a header with a close
 * button, a round play button overlapping a progress "wing", a divider and an offline toggle row.
 * Data flows one way from OfflinePlayState. Its playState picks the button icon and the enabled or
 * disabled colour sets, syncState picks the wing label and progress, and enabledForOffline sets
 * the switch. Nothing is remembered locally, and every user action leaves through the three
 * callbacks. The two size constants are shared by the button and the wing, so their geometry must
 * change together.
 */
package app.offline.sync

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.obrezo.jr.R
import app.ui.components.AnimatedSpinner
import app.ui.components.BodyText
import app.ui.components.ColorButton
import app.ui.components.TitleSmall
import app.ui.components.ToggleSwitch
import app.player4.OfflinePlayState
import app.access.PlayState
import app.offline.cleanup.ActiveState
import app.offline.cleanup.BufferedPlayability
import app.offline.cleanup.BufferPercentageState
import app.offline.cleanup.Pending
import app.offline.cleanup.ReadyState
import app.offline.cleanup.WaitReason
import app.config.AppFonts

/**
 * Height of the progress wing and the vertical basis for its gradient centre; the round button
 * itself is sized by WING_SIZE_DP, not by this value.
 */
val BUTTON_SIZE_DP = 46.dp

/**
 * Diameter of the round play button. Half of it (35dp) is the wing's offset from the button's
 * start and the wing content's start padding, and three times it (210dp) is the wing gradient
 * radius.
 */
val WING_SIZE_DP = 70.dp

/**
 * Passes each part of the state to its child: playState and syncState go to the surface, and
 * enabledForOffline goes to the switch. onPlayClick reaches the button as the surface's onBuy.
 */
@Composable
fun SyncDialogContent(
    state: OfflinePlayState,
    onPlayClick: () -> Unit,
    onEnableChange: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // clip comes before background so the fill is cut to the 12dp corners; width is fixed at 300dp
    // while height follows the content.
    Box(
        modifier = Modifier
            .width(300.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(colorResource(R.color.content_offline_sync_dialog__background))
            .wrapContentHeight()
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SyncDialogHeader(onDismiss = onDismiss)

            Spacer(modifier = Modifier.height(8.dp))

            // The 15dp side padding leaves 270dp of the dialog's width for the button and the wing
            // together.
            OfflineSyncSurface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.dp),
                playState = state.playState,
                bufferState = state.syncState,
                onBuy = onPlayClick
            )

            Spacer(modifier = Modifier.height(20.dp))

            // Разделитель
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp),
                thickness = 1.dp,
                color = colorResource(R.color.content_offline_sync_dialog__divider)
            )

            // There is no spacer after the divider; the row's own 10dp vertical padding provides
            // the gap.
            EnableOfflineSwitch(
                isEnabled = state.enabledForOffline,
                onEnabledChange = onEnableChange
            )
        }
    }
}

// Переключатель "Enable for offline"
@Composable
fun EnableOfflineSwitch(
    isEnabled: Boolean,
    onEnabledChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BodyText(
            text = stringResource(R.string.enable_for_offline),
            color = colorResource(R.color.content_offline_sync_dialog__text)
        )

        // The row keeps no state of its own: the position comes in as isEnabled, and changes go
        // out only through onEnabledChange.
        ToggleSwitch(
            checked = isEnabled,
            onCheckedChange = onEnabledChange
        )
    }
}

// Круглая кнопка воспроизведения/паузы
@Composable
fun WingedPlayButton(
    modifier: Modifier,
    playState: PlayState,
    onClick: () -> Unit
) {
    // Выбираем иконку в зависимости от состояния
    val iconRes = when (playState) {
        // Only PLAYING shows the pause icon; every other PlayState value falls through to the play
        // icon and "play" description.
        PlayState.PLAYING -> R.drawable.icon_pause
        else -> R.drawable.icon_play
    }

    // Выбираем описание
    val contentDescription = stringResource(
        when (playState) {
            PlayState.PLAYING -> R.string.pause
            else -> R.string.play
        }
    )

    // Выбираем цвета
    val backgroundColor = colorResource(
        if (playState.isEnabled()) R.color.component__winged_offline_play_button__central_button
        else R.color.component__winged_offline_play_button__disabled__central_button
    )
    // Background and icon colours use the same isEnabled() check, so fill and icon always switch
    // between normal and disabled together.
    val iconColor = colorResource(
        if (playState.isEnabled()) R.color.component__winged_offline_play_button__icon
        else R.color.component__winged_offline_play_button__disabled__icon
    )

    // shadow is applied before clip so the circular shadow lies outside the clipped area.
    // ButtonColors takes container, content, disabled container and disabled content in that
    // order. Only the first is visible here, because the Button is enabled by default and the Icon
    // sets its own tint. Zero content padding keeps the icon centred in the circle.
    Button(
        onClick = onClick,
        modifier = modifier
            .shadow(elevation = 8.dp, shape = CircleShape, ambientColor = Color.Black, spotColor = Color.Black)
            .clip(CircleShape),
        colors = ButtonColors(backgroundColor, Color.Transparent, Color.Transparent, Color.Transparent),
        contentPadding = PaddingValues(0.dp)
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            tint = iconColor
        )
    }
}

// Крыло с прогрессом и кнопка воспроизведения поверх него
@Composable
fun OfflineSyncSurface(
    modifier: Modifier,
    playState: PlayState,
    bufferState: BufferedPlayability,
    onBuy: () -> Unit
) {
    // The wing and the button are laid out in one ConstraintLayout so that the wing can start
    // beneath the button and run to the end.
    ConstraintLayout(modifier = modifier) {
        val (wing, button) = createRefs()

        SyncProgressDetails(
            modifier = Modifier
                .height(BUTTON_SIZE_DP)
                .constrainAs(wing) {
                    // With a 35dp margin from the button's start, the wing begins at the button's
                    // horizontal centre. Its left part is hidden under the 70dp circle.
                    start.linkTo(button.start, margin = WING_SIZE_DP / 2)
                    end.linkTo(parent.end)
                    // The 46dp wing is centred on the 70dp button, leaving 12dp of the button
                    // above and below it.
                    centerVerticallyTo(button)
                    width = Dimension.fillToConstraints
                },
            bufferState = bufferState,
            showProgress = playState.isEnabled()
        )

        // Declared after the wing, so it is drawn on top of the wing's overlapping part.
        WingedPlayButton(
            modifier = Modifier
                .size(WING_SIZE_DP)
                .constrainAs(button) {
                    // Linking both top and bottom to the parent makes the layout's height follow
                    // the button's 70dp.
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            playState = playState,
            onClick = onBuy
        )
    }
}

/**
 * enabled selects the normal or disabled colour set for all four colours, while showDivider is
 * passed on as the spinner's enabled argument.
 */
@Composable
fun SyncProgressBar(
    modifier: Modifier,
    progress: Int,
    enabled: Boolean,
    showDivider: Boolean
) {
    AnimatedSpinner(
        modifier = modifier,
        progress = progress,
        enabled = showDivider,
        barColor = colorResource(
            if (enabled) R.color.component__offline_sync_progress_bar__filled_progress
            else R.color.component__offline_sync_progress_bar__disabled__filled_progress
        ),
        trackColor = colorResource(
            if (enabled) R.color.component__offline_sync_progress_bar__empty_progress
            else R.color.component__offline_sync_progress_bar__disabled__empty_progress
        ),
        gradientStartColor = colorResource(
            if (enabled) R.color.component__offline_sync_progress_bar__progress_track_1
            else R.color.component__offline_sync_progress_bar__disabled__progress_track_1
        ),
        gradientEndColor = colorResource(
            if (enabled) R.color.component__offline_sync_progress_bar__progress_track_2
            else R.color.component__offline_sync_progress_bar__disabled__progress_track_2
        )
    )
}

@Composable
fun SyncProgressDetails(
    modifier: Modifier,
    bufferState: BufferedPlayability,
    showProgress: Boolean
) {
    // Gradient geometry is computed in pixels. For example, at density 2.0, 46dp gives 92px, so
    // the centre's y is 46px, and the radius is 70dp × 3 = 210dp, or 420px.
    val buttonSizePx = with(LocalDensity.current) { BUTTON_SIZE_DP.toPx() }
    val gradientRadiusPx = with(LocalDensity.current) { WING_SIZE_DP.toPx() } * 3f

    // Цвета градиента фона
    val (innerColor, centerColor, outerColor) = if (showProgress) {
        Triple(
            colorResource(R.color.component__winged_offline_play_button__wing_bg_gradient_inner),
            colorResource(R.color.component__winged_offline_play_button__wing_bg_gradient_center),
            colorResource(R.color.component__winged_offline_play_button__wing_bg_gradient_outer)
        )
    } else {
        Triple(
            colorResource(R.color.component__winged_offline_play_button__disabled__wing_bg_gradient_inner),
            colorResource(R.color.component__winged_offline_play_button__disabled__wing_bg_gradient_center),
            colorResource(R.color.component__winged_offline_play_button__disabled__wing_bg_gradient_outer)
        )
    }
    // Stops are fractions of the 210dp radius: solid inner colour out to 21dp, blending to the
    // centre colour by 52.5dp, then to the outer colour at the edge.
    val colorStops = listOf(
        0.1f to innerColor,
        0.25f to centerColor,
        1.0f to outerColor
    )

    // The same colour tints both the label and the small spinner beside it.
    val textColor = if (showProgress)
        colorResource(R.color.component__offline_sync_progress_bar__text)
    else
        colorResource(R.color.component__offline_sync_progress_bar__disabled__text)

    // Подпись для состояния синхронизации
    val label = stringResource(
        when {
            // Branch order matters: ActiveState wins first, then ReadyState, then Pending with
            // NO_WI_FI. Pending with any other reason, or any other state, gets the generic
            // waiting text. bufferPercentage is the format argument for whichever string is
            // chosen.
            bufferState is ActiveState -> R.string.offline_sync_active_syncing_percent
            bufferState is ReadyState -> R.string.offline_sync_percent_ready
            bufferState is Pending && (bufferState as Pending).reason == WaitReason.NO_WI_FI -> R.string.offline_sync_percent_waiting_for_wi_fi
            else -> R.string.offline_sync_percent_waiting
        },
        bufferState.bufferPercentage
    )

    // Only the end corners are rounded. The gradient is centred on the wing's start edge, halfway
    // down its height. Padding comes after background, so the gradient still covers the part under
    // the button, while the content starts 35dp in, past the button's overlapping half.
    Box(
        modifier = modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(topEnd = 33.dp, bottomEnd = 33.dp))
            .background(
                Brush.radialGradient(
                    *colorStops.toTypedArray(),
                    center = Offset(0f, buttonSizePx / 2f),
                    radius = gradientRadiusPx
                )
            )
            .padding(start = WING_SIZE_DP / 2),
        contentAlignment = Alignment.Center
    ) {
        // The text therefore starts 35dp + 22dp = 57dp from the wing's start edge.
        Column(
            modifier = Modifier.padding(start = 22.dp, end = 22.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Индикатор загрузки
                if (bufferState is BufferPercentageState) {
                    // The spinner appears only when bufferState is a BufferPercentageState. It is
                    // given no progress value, so it spins indeterminately.
                    CircularProgressIndicator(
                        modifier = Modifier.size(10.dp),
                        color = textColor,
                        strokeWidth = 1.dp
                    )
                }

                // A single line keeps the label from growing past the fixed 46dp wing height.
                Text(
                    text = label,
                    color = textColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.primary.value,
                    lineHeight = 17.sp,
                    maxLines = 1
                )
            }

            Spacer(modifier = Modifier.height(6.dp))

            // && binds tighter than ||, so showDivider is true for ActiveState and for Pending
            // whose reason is not NO_WI_FI. It is false for ReadyState, for Pending with NO_WI_FI,
            // and for any other state.
            SyncProgressBar(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(4.dp),
                progress = bufferState.bufferPercentage,
                enabled = showProgress,
                showDivider = bufferState is ActiveState ||
                        bufferState is Pending && (bufferState as Pending).reason != WaitReason.NO_WI_FI
            )
        }
    }
}

// Заголовок диалога
@Composable
fun SyncDialogHeader(
    onDismiss: () -> Unit
) {
    // Padding is on the start side only, so the close button sits against the dialog's end edge
    // while SpaceBetween keeps the title at the start.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Заголовок "Offline Mode"
        TitleSmall(
            text = stringResource(R.string.offline_mode),
            color = colorResource(R.color.content_offline_sync_dialog__title)
        )

        // Кнопка закрытия
        ColorButton(
            color = colorResource(R.color.content_offline_sync_dialog__close_button),
            onClick = onDismiss
        )
    }
}
