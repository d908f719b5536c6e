package se

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.os.Looper
import android.widget.TextView
import app.artwork.ResolvedRadioContent
import app.filters.Channel
import com.obrezo.app.TrackPlayerService
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import injection.findAppComponent
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import md5bbf3647c4f7dbc399bb40031da5bc49a.BarWidgetProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import playback.ExternalMediaControlStateManager
import playback.ExternalMediaMode
import playback.PlaybackManager
import testsupport.reportValidatedInternet
import testsupport.signIn
import testsupport.withStandInServer
import testsupport.idleUntil

@RunWith(RobolectricTestRunner::class)
class PlayerWidgetTest {

    @Test
    fun theBarWidgetShowsThePlayingChannelAndItsButtonsMoveAlongTheListItWasPickedFrom() {
        withStandInServer {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            reportValidatedInternet(true, NET_CAPABILITY_NOT_METERED, context = activity)
            val graph = activity.findAppComponent()
            signIn(graph)
            shadowOf(Looper.getMainLooper()).idle()
            // (the main looper runs with the player's clock while the test waits, for up to ninety seconds, as a loaded machine may need)
            fun runUntil(done: () -> Boolean) = idleUntil(90, Duration.ofMillis(20), done)
            val widgets = shadowOf(AppWidgetManager.getInstance(activity))
            val widgetId = widgets.createWidget(BarWidgetProvider::class.java, R.layout.bar_widget)
            val manager = graph.transportGateway().transportController as PlaybackManager
            val playing = { (manager.playerContentManager.content.value as? ResolvedRadioContent)?.channel?.id }
            val shown = { widgets.getViewFor(widgetId).findViewById<TextView>(R.id.mediaContextTitleLabel).text.toString() }
            // Bebop plays, picked from the All list, once the channel cache holds the service's lists (All: Bebop, Deep House, Smooth Jazz)
            val bebop = Channel(2, "bebop", "Bebop", emptyMap(), null, null, null, null, null, null, null)
            CoroutineScope(Dispatchers.IO).launch {
                graph.channelFiltersManagerProvider.get().refreshCache()
                graph.transportGateway().resolveTransport(bebop)
            }
            runUntil { playing() == 2L }
            assertEquals(2L, playing())

            // with the legacy external controls (channel switching) chosen (once the member's skip allowance is known, which picks the standard ones, where next skips a track)
            runUntil { (graph.mediaPlaybackProvider.get() as ExternalMediaControlStateManager).state.value == ExternalMediaMode.STANDARD }
            graph.externalMediaSettingsProvider.get().onModeChanged(ExternalMediaMode.LEGACY)
            // (the controls' state follows the choice on a thread of its own: a press before it does is not a legacy one)
            runUntil { (graph.mediaPlaybackProvider.get() as ExternalMediaControlStateManager).state.value == ExternalMediaMode.LEGACY }
            // the widget's next button goes through the player service, which shows the player on the widgets
            val service = Robolectric.buildService(TrackPlayerService::class.java, Intent("TrackPlayerService.ACTION_WIDGET_CONTROL.NEXT")).create()
            service.startCommand(0, 1)
            runUntil { playing() == 3L && shown() == "Deep House" }
            assertEquals(3L, playing())
            assertEquals("Deep House", shown())

            service.withIntent(Intent("TrackPlayerService.ACTION_WIDGET_CONTROL.PREVIOUS")).startCommand(0, 2)
            runUntil { playing() == 2L && shown() == "Bebop" }
            assertEquals(2L, playing())
            assertEquals("Bebop", shown())
        }
    }
}
