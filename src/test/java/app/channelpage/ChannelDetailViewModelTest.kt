/*
 * Tests the channel-detail view model. The first test wires it to real use cases over a proxy
 * ApiService that reports a track started ten seconds earlier, loads the track info, and checks
 * the played time it exposes. The second emits updated channel lists through ChannelUpdateListener
 * and checks the page's followed state. After each coroutine call, the main looper is idled so
 * updates posted to the main thread reach the observed values.
 */
package app.channelpage

import android.os.Looper
import api.ApiService
import app.channel.track.CurrentTrackRepository
import app.access.FollowedState
import app.access.OnlineIdle
import app.access.PlayState
import app.filters.Channel
import app.history.GetHistoryUseCase
import app.history.ListenHistoryLocalDataSource
import app.history.ListenHistoryRemoteDataSource
import app.history.ListenHistoryRepository
import app.playback.ListenHistoryProducer
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.user.TestConnectivity
import app.user.refusingTimeManager
import app.user.usecase.OnUserContextUpdateUseCase
import app.usecases.ChannelTrackUseCase
import com.obrezo.framework.networking.dataTransferObjects.ChannelCurrentTrackDto
import com.obrezo.framework.networking.dataTransferObjects.CurrentTrackDto
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import currenttime.WatchCurrentTimeUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChannelDetailViewModelTest {
    /**
     * Taken when the test object is built; its ISO string is what the fake API lists as the
     * track's start time.
     */
    private val started = DateTime.now().minusSeconds(10)
    /**
     * The proxy answers only these three methods and throws on any other.
     */
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
        when (method.name) {
            "getCurrentTrackOnChannel" -> Success(ChannelCurrentTrackDto(args[0] as Long, "jazz", CurrentTrackDto(9, "Artist", "Tune", started.toString(), 180f)))
            "getTrack" -> Success(OnlineTrackDto(9, 180, "Tune", "Artist", false, null, null, null, null, null))
            "getListenHistoryForChannel" -> Success(emptyList<Any>())
            else -> error(method.name)
        }
    } as ApiService

    @Test
    fun loadingTheTrackInfoWatchesTheTimeIntoTheChannelsPlayingTrack() {
        val currentTracks = CurrentTrackRepository(api)
        val viewModel = ChannelDetailViewModel().apply {
            channel = Channel(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)
            getChannelCurrentTrackUseCase = currentTracks
            getHistoryUseCase = GetHistoryUseCase(ListenHistoryProducer(ListenHistoryRepository(ListenHistoryLocalDataSource(), ListenHistoryRemoteDataSource(api, analytics.CrashlyticsLogger()))))
            onUserContextUpdateUseCase = OnUserContextUpdateUseCase(TestConnectivity().userContextManager)
            watchCurrentTimeIntoPlayingTrackUseCase = WatchCurrentTimeUseCase().apply {
                timeManager = refusingTimeManager(MemoryKeyValueStore(), EmptyContextProvider())
                channelTrackUseCase = ChannelTrackUseCase().apply { currentTrackRepository = currentTracks }
            }
        }

        // loadTrackInfo is called on the companion with the view model; runBlocking waits for it,
        // and the idle lets main-thread posts set duration.
        runBlocking { ChannelDetailViewModel.loadTrackInfo(viewModel) }
        shadowOf(Looper.getMainLooper()).idle()

        // ten seconds and however long this test took so far (a loaded machine may take many), well short of the track's three minutes
        val played = viewModel.duration.value!!
        // The failure message is the duration's own string, so a failing run shows the value
        // measured.
        assertTrue(played.toString(), !played.isShorterThan(Duration.standardSeconds(10)) && played.isShorterThan(Duration.standardSeconds(90)))
    }

    @Test
    fun theFollowedChannelsListMarksThePageFollowedOnlyWhenItHoldsTheChannelsId() {
        val jazz = Channel(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)
        val viewModel = ChannelDetailViewModel().apply {
            channel = jazz
            // The state is set directly, giving the page a known starting point before any update.
            mutableState.value = ChannelDetailState(jazz, PlayState.PAUSED_PLAYABLE, FollowedState(false, true, false), false, OnlineIdle)
        }
        // Reads the following flag from whatever state the view model holds now.
        fun following() = ((viewModel.state.value as ChannelDetailState).followedState).following

        // The list holds a channel with the same id 7 but another key, and the page reads as
        // followed, so the match goes by id, not key.
        runBlocking { ChannelUpdateListener(viewModel, 2).emit(listOf(jazz.copy(key = "other"))) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(following())

        // The list now holds only id 8, so the page is no longer marked followed.
        runBlocking { ChannelUpdateListener(viewModel, 2).emit(listOf(jazz.copy(id = 8))) }
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(following())
    }
}
