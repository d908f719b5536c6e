package app.episodes

import analytics.CrashlyticsLogger
import org.robolectric.RuntimeEnvironment
import api.ShowApi
import app.datasource.ShowsRemoteSource
import app.member.BelleTixSync
import app.model2.Show
import app.resolve.Failure
import app.resolve.Success
import app.shows.ShowEpisodesUseCase
import app.usecases.FollowedStateUseCase
import com.obrezo.app.ObreZoApplication
import java.io.IOException
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import member.FollowedChannelsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import session.PlaylistsSyncManager

@RunWith(RobolectricTestRunner::class)
class RadioShowDetailsViewModelTest {
    private val show = Show(7, null, "Night Shift", "With DJ Ana", null, null, "<p>Late</p>", null, null, null, null, null, "night-shift", null, null, null)

    private fun viewModel(): Pair<RadioShowDetailsViewModel, MutableList<LogBufferWriter?>> {
        val graph = (RuntimeEnvironment.getApplication() as ObreZoApplication).appComponent
        val api = Proxy.newProxyInstance(ShowApi::class.java.classLoader, arrayOf(ShowApi::class.java)) { _, _, _ ->
            Success(emptyList<Any>())
        } as ShowApi
        val viewModel = RadioShowDetailsViewModel()
        viewModel.followedStateUseCase = FollowedStateUseCase().apply {
            followedChannelsManager = graph.contentStoreProvider.get() as FollowedChannelsManager
            followedPlaylistsManager = graph.collectionStateProvider.get() as PlaylistsSyncManager
            belleTixManager = graph.downloadUserProvider.get() as BelleTixSync
            crashAnalytics = graph.dispatchersProvider.get() as CrashlyticsLogger
        }
        viewModel.episodeListUseCase = ShowEpisodesUseCase(ShowsRemoteSource(api, Dispatchers.Unconfined))
        val errors = mutableListOf<LogBufferWriter?>()
        viewModel.errorState.observeForever { errors.add(it) }
        return viewModel to errors
    }

    @Test
    fun aFailingShowRequestIsAskedAgainWithAnErrorEachTimeUntilTheShowLoads() = runBlocking {
        val (viewModel, errors) = viewModel()
        var attempts = 0

        val loaded = viewModel.loadShowRobustly {
            if (++attempts < 3) Failure(IOException("offline")) else Success(show)
        }

        assertEquals(show, loaded)
        assertEquals(3, attempts)
        assertEquals(listOf(LogBufferWriter.UNABLE_TO_LOAD_SHOW, null, LogBufferWriter.UNABLE_TO_LOAD_SHOW, null), errors)
        assertEquals("Night Shift", viewModel.showState.value?.title)
        assertEquals(HeaderInfo(false, "<p>Late</p>"), viewModel.eventState.value)
    }

    @Test
    fun anAnswerWithoutAShowReportsItNotFound() = runBlocking {
        val (viewModel, errors) = viewModel()

        assertNull(viewModel.loadShowRobustly { Success(null) })
        assertEquals(listOf(LogBufferWriter.SHOW_NOT_FOUND, null), errors)
        assertNull(viewModel.showState.value)
    }
}
