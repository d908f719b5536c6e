/*
 * Turns an optional WidgetState into the bar widget's RemoteViews. A null state shows an empty
 * placeholder whose tap opens the app. Otherwise the widget shows transport controls that fit the
 * transport mode, a play/pause button tied to the current playback state, context, main and
 * secondary labels, and artwork. Click intents, the action for the playback state, and art binding
 * come from helpers inherited from WidgetProviderBase. Each branch sets both the shown and hidden
 * containers, so reused views never keep a stale layout.
 */
package md5bbf3647c4f7dbc399bb40031da5bc49a

import android.content.Context
import android.widget.RemoteViews

import com.obrezo.jr.R

import kotlin.NoWhenBranchMatchedException

import app.ui.base.Holder
import app.ui.base.CuratedBy
import app.ui.base.PlainSubtitle
import app.ui.base.TransportMode
import app.ui.base.WidgetState

import se.WidgetProviderBase
import se.WidgetAction

import tp.setGone
import tp.setVisible
import tp.setVisibleIf

class BarWidgetProvider : WidgetProviderBase(R.layout.bar_widget) {

    override fun applyState(
        views: RemoteViews,
        state: WidgetState?,
        context: Context,
        appWidgetIds: IntArray,
    ): RemoteViews {
        // With no state, the normal content is hidden and the whole root acts as one launch
        // target.
        if (state == null) {
            views.setGone(R.id.normalStateContainer)
            views.setVisible(R.id.emptyStateImageView)
            views.setOnClickPendingIntent(R.id.barWidgetRootLayout, appPendingIntent(context))
            return views
        }

        val playbackState = state.playbackState
        val transportMode = state.transportMode
        views.setVisible(R.id.normalStateContainer)
        views.setGone(R.id.emptyStateImageView)
        // The root opens the app in both branches. Buttons that set their own intents handle their
        // own taps.
        views.setOnClickPendingIntent(R.id.barWidgetRootLayout, appPendingIntent(context))

        // SINGLE shows only the standalone play/pause button, and any other mode shows the full
        // row.
        views.setVisibleIf(R.id.fullTransportControlsContainer, transportMode != TransportMode.SINGLE)
        views.setVisibleIf(R.id.standalonePlayPauseContainer, transportMode == TransportMode.SINGLE)

        if (transportMode != TransportMode.SINGLE) {
            views.setVisible(R.id.fullTransportControlsContainer)
            views.setGone(R.id.standalonePlayPauseContainer)

            // Only FULL allows skipping. Any other non-SINGLE mode still shows the previous and
            // next buttons, but with disabled icons and a null intent in place of the skip action.
            val canSkip = transportMode == TransportMode.FULL

            views.setOnClickPendingIntent(
                R.id.previousButton,
                if (canSkip) actionPendingIntent(WidgetAction.PREVIOUS, context) else null,
            )
            views.setImageViewResource(
                R.id.previousButton,
                if (canSkip) R.drawable.notif_previous else R.drawable.notif_previous_disabled,
            )

            views.setImageViewResource(
                R.id.playPauseButton,
                when (playbackState.ordinal) {
                    0 -> R.drawable.notif_play
                    1 -> R.drawable.notif_pause
                    else -> throw NoWhenBranchMatchedException()
                },
            )
            views.setOnClickPendingIntent(
                R.id.playPauseButton,
                actionPendingIntent(actionFor(playbackState), context),
            )

            views.setOnClickPendingIntent(
                R.id.nextButton,
                if (canSkip) actionPendingIntent(WidgetAction.NEXT, context) else null,
            )
            views.setImageViewResource(
                R.id.nextButton,
                if (canSkip) R.drawable.notif_next else R.drawable.notif_next_disabled,
            )
        } else {
            views.setGone(R.id.fullTransportControlsContainer)
            views.setVisible(R.id.standalonePlayPauseContainer)

            // This mode uses the larger widget_button icons. The click goes on the container
            // rather than the image, so the whole area responds.
            views.setImageViewResource(
                R.id.playPauseButtonImageView,
                when (playbackState.ordinal) {
                    0 -> R.drawable.widget_button_play
                    1 -> R.drawable.widget_button_pause
                    else -> throw NoWhenBranchMatchedException()
                },
            )
            views.setOnClickPendingIntent(
                R.id.standalonePlayPauseContainer,
                actionPendingIntent(actionFor(playbackState), context),
            )
        }

        // A null or blank title such as "  " hides the label rather than showing empty space.
        val contextTitle = state.contextTitle?.takeIf { it.isNotBlank() }
        if (contextTitle != null) {
            views.setTextViewText(R.id.mediaContextTitleLabel, contextTitle)
            views.setVisible(R.id.mediaContextTitleLabel)
        } else {
            views.setGone(R.id.mediaContextTitleLabel)
        }
        views.setTextViewText(R.id.mediaMainLabel, state.mainLabel)
        val secondary = state.secondary
        if (secondary != null) {
            views.setVisible(R.id.mediaSecondaryLabel)
            // PlainSubtitle text is shown as is. CuratedBy is formatted with its djName. Any other
            // non-null subtitle type shows the buffering string.
            views.setTextViewText(
                R.id.mediaSecondaryLabel,
                when (secondary) {
                    is PlainSubtitle -> secondary.value
                    is CuratedBy ->
                        context.getString(R.string.curated_by_x, secondary.djName)
                    else ->
                        context.getString(R.string.buffering)
                },
            )
        } else {
            views.setGone(R.id.mediaSecondaryLabel)
        }

        // The art is sized by the bar widget's own dimension and applied for every given widget
        // id.
        bindArt(
            views,
            context,
            state.art,
            R.dimen.bar_widget_art_size,
            appWidgetIds,
        )

        return views
    }
}
