package com.obrezo.app.ui.player

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_METERED
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.os.Looper
import app.artwork.ResolvedRadioContent
import app.billing.PassStateActive
import app.filters.Channel
import app.member.MemberAccount
import app.member.MemberId
import app.user.RegisteredContext
import app.user.UserContextManager
import com.obrezo.app.TrackPlayerService
import com.obrezo.app.ui.MainActivity
import injection.findAppComponent
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import playback.PlaybackManager
import server.ObreZoServer

@RunWith(RobolectricTestRunner::class)
class NextChannelTest {

    @Test
    fun theWidgetsNextButtonPlaysTheChannelAfterThePlayingOneInTheListItCameFrom() {
        // (the port may still be held by another run's stand-in for a while)
        val server = (1..300).firstNotNullOf { runCatching { ObreZoServer(8077).start() }.getOrElse { Thread.sleep(1_000); null } }
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val connectivity = activity.getSystemService(ConnectivityManager::class.java)
            val capabilities = ShadowNetworkCapabilities.newInstance()
            for (c in listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_VALIDATED, NET_CAPABILITY_NOT_METERED)) shadowOf(capabilities).addCapability(c)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
            shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
            val graph = activity.findAppComponent()
            (graph.userContextManagerProvider.get() as UserContextManager).userContextFlow.value =
                RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
            shadowOf(Looper.getMainLooper()).idle()
            // (for up to ninety seconds, as a loaded machine may need)
            fun runUntil(done: () -> Boolean) {
                val deadline = System.currentTimeMillis() + 90_000
                while (!done() && System.currentTimeMillis() < deadline) {
                    Thread.sleep(10)
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                }
            }
            // the channel cache holds the service's lists (All: Bebop, Deep House, Smooth Jazz)
            assertTrue(runBlocking(Dispatchers.IO) { graph.channelFiltersManagerProvider.get().refreshCache() }.isSuccess)
            val manager = graph.transportGateway().transportController as PlaybackManager
            val playing = { (manager.playerContentManager.content.value as? ResolvedRadioContent)?.channel?.id }
            // Bebop plays, picked from the All list
            val bebop = Channel(2, "bebop", "Bebop", emptyMap(), null, null, null, null, null, null, null)
            CoroutineScope(Dispatchers.IO).launch { graph.transportGateway().resolveTransport(bebop) }
            runUntil { playing() == 2L }
            assertEquals(2L, playing())

            val next = Intent("TrackPlayerService.ACTION_WIDGET_CONTROL.NEXT").setClassName(activity, TrackPlayerService::class.java.name)
            Robolectric.buildService(TrackPlayerService::class.java, next).create().startCommand(0, 1)
            runUntil { playing() == 3L }

            assertEquals(3L, playing())
        } finally {
            server.stop()
        }
    }
}
