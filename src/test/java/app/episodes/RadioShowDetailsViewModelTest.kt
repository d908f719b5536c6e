/*
 * Tests show loading and episode paging in RadioShowDetailsViewModel. loadShowRobustly calls the
 * loader lambda until it succeeds. Each failure posts an error to errorState followed by null, and
 * success fills showState and the header event. An answer without a show ends with a not-found
 * error. Episode paging runs through ShowEpisodesLoader against a reflective ShowApi proxy that
 * records the requested page numbers. The remaining dependencies come from the Robolectric
 * application's component.
 */
package app.episodes

import analytics.CrashlyticsLogger
import org.robolectric.RuntimeEnvironment
import api.ShowApi
import app.datasource.ShowsRemoteSource
import app.member.BelleTixSync
import app.channels.CacheAvailabilityChecker
import app.model2.Show
import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import com.obrezo.framework.shared.dto.AudioAssetDto
import com.obrezo.framework.shared.dto.ContentDto
import com.obrezo.framework.shared.dto.EpisodeDto
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import playback.PlaybackManager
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
    /**
     * The fixture's title and its "<p>Late</p>" description are what the state and header
     * assertions expect.
     */
    private val show = Show(7, null, "Night Shift", "With DJ Ana", null, null, "<p>Late</p>", null, null, null, null, null, "night-shift", null, null, null)

    /**
     * Returns the wired view model with a list of every value errorState emits, nulls included.
     */
    private fun viewModel(): Pair<RadioShowDetailsViewModel, MutableList<LogBufferWriter?>> {
        val graph = (RuntimeEnvironment.getApplication() as ObreZoApplication).appComponent
        // Every ShowApi call answers with an empty Success, so no request leaves the process.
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
        // Dispatchers.Unconfined runs the remote calls on the calling thread, so their results
        // arrive before the next line.
        viewModel.episodeListUseCase = ShowEpisodesUseCase(ShowsRemoteSource(api, Dispatchers.Unconfined))
        val errors = mutableListOf<LogBufferWriter?>()
        // observeForever needs no lifecycle owner and receives every posted value, including the
        // null that clears an error.
        viewModel.errorState.observeForever { errors.add(it) }
        return viewModel to errors
    }

    @Test
    fun aFailingShowRequestIsAskedAgainWithAnErrorEachTimeUntilTheShowLoads() = runBlocking {
        val (viewModel, errors) = viewModel()
        var attempts = 0

        val loaded = viewModel.loadShowRobustly {
            // Attempts 1 and 2 fail and attempt 3 succeeds, so the loader is called exactly three
            // times.
            if (++attempts < 3) Failure(IOException("offline")) else Success(show)
        }

        assertEquals(show, loaded)
        assertEquals(3, attempts)
        // Two failures give two error/null pairs. The success adds no further value.
        assertEquals(listOf(LogBufferWriter.UNABLE_TO_LOAD_SHOW, null, LogBufferWriter.UNABLE_TO_LOAD_SHOW, null), errors)
        assertEquals("Night Shift", viewModel.showState.value?.title)
        // The header carries the show's description text unchanged.
        assertEquals(HeaderInfo(false, "<p>Late</p>"), viewModel.eventState.value)
    }

    @Test
    fun anAnswerWithoutAShowReportsItNotFound() = runBlocking {
        val (viewModel, errors) = viewModel()

        // A successful answer with no show returns null and leaves showState unset.
        assertNull(viewModel.loadShowRobustly { Success(null) })
        assertEquals(listOf(LogBufferWriter.SHOW_NOT_FOUND, null), errors)
        assertNull(viewModel.showState.value)
    }

    @Test
    fun loadingMoreAppendsTheNextPageOfPlayableEpisodesUntilAnEmptyPageEndsTheList() = runBlocking {
        val graph = (RuntimeEnvironment.getApplication() as ObreZoApplication).appComponent
        // The episode has one track, and its content has an audio asset only when audio is
        // non-null.
        fun episode(slug: String, audio: String?) = EpisodeDto(1, slug, null, null, null, listOf(
            OnlineTrackDto(5, 180, "T", "A", null, null, ContentDto(audio?.let { listOf(AudioAssetDto(1L, it)) }, null, 180.0, null), null, null, null),
        ))
        val pages = mutableListOf<Any?>()
        // args[1] is the page number. It is recorded for each call, and only page 2 returns
        // episodes.
        val api = Proxy.newProxyInstance(ShowApi::class.java.classLoader, arrayOf(ShowApi::class.java)) { _, _, args ->
            pages.add(args[1])
            Success(if (args[1] == 2) listOf(episode("one", "https://cdn.example/1.mp3"), episode("silent", null)) else emptyList())
        } as ShowApi
        val viewModel = RadioShowDetailsViewModel()
        // The show is set directly, so episodes load without going through loadShowRobustly.
        viewModel.show = show
        viewModel.episodeListUseCase = ShowEpisodesUseCase(ShowsRemoteSource(api, Dispatchers.Unconfined))
        viewModel.playerContentUseCase = CacheAvailabilityChecker(graph.playbackManagerProvider.get() as PlaybackManager)
        val loader = ShowEpisodesLoader(viewModel)

        // The first call requests page 2. "silent" has no audio asset and is dropped, leaving only
        // "one".
        loader.loadEpisodes()
        assertEquals(listOf("one"), viewModel.episodesState.value!!.items.map { it.episode.slug })
        assertFalse(viewModel.episodesState.value!!.allItemsLoaded)
        loader.loadEpisodes()
        // The second call requests page 3, which is empty. It leaves the items unchanged and marks
        // the list as fully loaded.
        assertEquals(listOf<Any?>(2, 3), pages)
        assertEquals(listOf("one"), viewModel.episodesState.value!!.items.map { it.episode.slug })
        assertTrue(viewModel.episodesState.value!!.allItemsLoaded)
    }
}
