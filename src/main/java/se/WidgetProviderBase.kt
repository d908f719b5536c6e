package se

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.ui.base.WidgetPlaybackState
import app.ui.base.WidgetState
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.AppWidgetTarget
import com.obrezo.app.ObreZoApplication
import com.obrezo.jr.R

/** The controls a widget sends to the player service; the service dispatches them by ordinal. */
enum class WidgetAction { PLAY, PREVIOUS, NEXT, PAUSE }

/**
 * A player widget of one layout. The app's widget controller hands each new player state to
 * [update]; a widget that the system updates shows the controller's last state (its empty state
 * before any is known).
 */
abstract class WidgetProviderBase(private val layoutId: Int) : AppWidgetProvider() {

    abstract fun applyState(views: RemoteViews, state: WidgetState?, context: Context, appWidgetIds: IntArray): RemoteViews

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val state = (context.applicationContext as ObreZoApplication).widgetController.state
        appWidgetManager.updateAppWidget(appWidgetIds, applyState(RemoteViews(context.packageName, layoutId), state, context, appWidgetIds))
    }

    /** Shows [state] on every widget of this provider. */
    fun update(context: Context, state: WidgetState?) {
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(ComponentName(context, javaClass))
        if (ids.isNotEmpty()) manager.updateAppWidget(ids, applyState(RemoteViews(context.packageName, layoutId), state, context, ids))
    }

    fun appPendingIntent(context: Context): PendingIntent =
        PendingIntent.getActivity(context, 0, Intent().setClassName(context, "com.obrezo.app.ui.MainActivity"), PendingIntent.FLAG_IMMUTABLE)

    fun actionPendingIntent(action: WidgetAction, context: Context): PendingIntent =
        PendingIntent.getService(
            context,
            action.ordinal,
            Intent("TrackPlayerService.ACTION_WIDGET_CONTROL.${action.name}").setClassName(context, "com.obrezo.app.TrackPlayerService"),
            PendingIntent.FLAG_IMMUTABLE,
        )

    /** The button pauses while playing and plays otherwise. */
    fun actionFor(playbackState: WidgetPlaybackState): WidgetAction =
        if (playbackState == WidgetPlaybackState.PLAYING) WidgetAction.PAUSE else WidgetAction.PLAY

    /** Loads the art at the given size into the art view of each widget; without art the placeholder shows. */
    fun bindArt(views: RemoteViews, context: Context, art: String?, sizeRes: Int, appWidgetIds: IntArray) {
        views.setImageViewResource(R.id.artImageView, R.drawable.widget_placeholder_art)
        if (art == null) return
        val size = context.resources.getDimensionPixelSize(sizeRes)
        Glide.with(context.applicationContext).asBitmap().load(art).override(size)
            .into(AppWidgetTarget(context.applicationContext, R.id.artImageView, views, *appWidgetIds))
    }
}
