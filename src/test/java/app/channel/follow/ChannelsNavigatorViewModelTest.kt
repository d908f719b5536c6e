/*
 * Checks that the channels navigator treats a tab name that matches no visible style as a choice
 * of the styles tab, and emits the visible style with a matching key. A proxy channel API serves
 * one channel and two styles, one hidden and one visible. It sits behind a real
 * ChannelFiltersManager built on an in-memory database, a ping repository and a TimeManager. The
 * filters are refreshed and started before the view model is wired to them through a TargetHolder.
 * The style event arrives on the main looper, so the test polls for it with a timeout.
 */
package app.channel.follow

import analytics.CrashlyticsLogger
import android.os.Looper
import androidx.room.Room
import api.ChannelApi
import api.PingApi
import app.channel.ChannelUseCase
import app.channel.dao.ChannelRepository
import app.channels.TargetHolder
import app.filters.ChannelFiltersManager
import app.filters.ChannelFiltersRepository
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import com.obrezo.framework.networking.dataTransferObjects.ChannelFilterShallowDto
import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.storage.channels.ChannelsDatabase
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class ChannelsNavigatorViewModelTest {

    @Test
    fun anUnknownTabNameSelectsTheStylesTabAndEmitsTheVisibleStyleWithThatKey() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChannelsDatabase::class.java).allowMainThreadQueries().build()
        // getChannels returns a single channel, and any other call returns the two styles. Both
        // styles list channel 1, and they differ in key and in their second flag.
        val channelApi = Proxy.newProxyInstance(ChannelApi::class.java.classLoader, arrayOf(ChannelApi::class.java)) { _, method, _ ->
            when (method.name) {
                "getChannels" -> Success(listOf(ChannelDto(1L, "c1", "C1", emptyMap(), null, null, null, null, null, null, null)))
                else -> Success(listOf(
                    ChannelFilterShallowDto(5, false, true, "hidden-jazz", "Hidden", 0, null, listOf(1)),
                    ChannelFilterShallowDto(6, true, true, "jazz", "Jazz", 1, null, listOf(1)),
                ))
            }
        } as ChannelApi
        // Both ping sources use in-memory stores. The remote ping answers with the current device
        // time, so server time and local time agree.
        val pings = PingRepository(
            LocalPingDataSource(MemoryKeyValueStore(), FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider()), Dispatchers.Unconfined),
            RemotePingDataSource(object : PingApi { override suspend fun ping() = Success(PingResponseDto(DateTime.now().toString())) }, CrashlyticsLogger(), Dispatchers.Unconfined),
        )
        // This scope runs the TimeManager's work on a background dispatcher and is cancelled at
        // the end of the test.
        val scope = CoroutineScope(Dispatchers.Default + Job())
        val filters = ChannelFiltersManager(
            ChannelFiltersRepository(ChannelUseCase(ChannelRepository(database)), channelApi),
            TimeManager(pings, ProcessLifecycleObserver(), scope),
            FreshServerTimeCache(Duration.standardHours(1), MemoryKeyValueStore(), "channelFiltersUpdateTimestamp", EmptyContextProvider()),
        )
        // Refreshing first fills the database from the proxy, so the styles exist when the manager
        // starts.
        filters.refreshCache()
        filters.start({ null }, {})
        val viewModel = ChannelsNavigatorViewModel()
        viewModel.taggedHolder = TargetHolder(filters)

        viewModel.updateTab("hidden-jazz")
        // A name that matches no visible style gives the styles tab straight away, with no style
        // event.
        assertEquals(InitialTabSelected(ChannelTab.STYLES), viewModel.tabEvents.value)
        viewModel.updateTab("jazz")
        // The style event comes on the main looper. The loop runs queued looper tasks and pauses
        // 10 ms until it appears, and fails after 60 seconds.
        withTimeout(60_000) {
            while (viewModel.tabEvents.value !is StyleSelected) {
                shadowOf(Looper.getMainLooper()).idle()
                delay(10)
            }
        }
        assertEquals("Jazz", (viewModel.tabEvents.value as StyleSelected).style.name)
        // Cancelling the scope stops the TimeManager's background work before the database closes.
        scope.cancel()
        database.close()
    }
}
