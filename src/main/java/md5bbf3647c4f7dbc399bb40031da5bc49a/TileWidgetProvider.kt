/*
 * Fills the tile widget's RemoteViews from an optional WidgetState. A null state shows placeholder
 * art and a button with no image, and a tap opens the app. A non-null state binds a play/pause
 * button, with its matching description and action, plus the art at the tile size.
 */
package md5bbf3647c4f7dbc399bb40031da5bc49a

import android.content.Context
import android.widget.RemoteViews

import com.obrezo.jr.R

import kotlin.NoWhenBranchMatchedException

import app.ui.base.WidgetState

import se.WidgetProviderBase

class TileWidgetProvider : WidgetProviderBase(R.layout.tile_widget) {

    override fun applyState(
        views: RemoteViews,
        state: WidgetState?,
        context: Context,
        appWidgetIds: IntArray,
    ): RemoteViews {
        // The root opens the app only here. With a state, taps are handled by the button alone.
        if (state == null) {
            views.setOnClickPendingIntent(R.id.tileWidgetRootLayout, appPendingIntent(context))
            views.setContentDescription(
                R.id.widgetButton,
                context.getString(R.string.tile_widget_placeholder_content_description),
            )
            views.setImageViewResource(R.id.artImageView, R.drawable.widget_placeholder_art)
            // Resource 0 leaves the button without an image while the placeholder art shows.
            views.setImageViewResource(R.id.widgetButton, 0)
            return views
        }

        val playbackState = state.playbackState
        // Ordinal 0 shows the play icon and ordinal 1 the pause icon. Other ordinals throw.
        views.setImageViewResource(
            R.id.widgetButton,
            when (playbackState.ordinal) {
                0 -> R.drawable.widget_button_play
                1 -> R.drawable.widget_button_pause
                else -> throw NoWhenBranchMatchedException()
            },
        )
        views.setContentDescription(
            R.id.widgetButton,
            context.getString(
                when (playbackState.ordinal) {
                    0 -> R.string.play
                    1 -> R.string.pause
                    else -> throw NoWhenBranchMatchedException()
                },
            ),
        )
        views.setOnClickPendingIntent(
            R.id.widgetButton,
            actionPendingIntent(actionFor(playbackState), context),
        )

        bindArt(
            views,
            context,
            state.art,
            R.dimen.tile_widget_art_size,
            appWidgetIds,
        )

        return views
    }
}
