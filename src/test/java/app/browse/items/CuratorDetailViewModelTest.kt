/*
 * Checks that the curator detail view model shows a load error and then retries until the curator
 * loads. A dynamic proxy stands in for the API. It fails the first request for the "flaky" slug,
 * then answers with a curator and one page of playlists. The proxy is wrapped in the real
 * repository and use case, and the main looper is advanced so the retry can run.
 */
package app.browse.items

import analytics.CrashlyticsLogger
import android.os.Looper
import api.ApiService
import app.curator.CuratorRepository
import app.curator.GetCuratorPlaylistsUseCase
import app.resolve.Failure
import app.resolve.Success
import com.obrezo.framework.shared.dto.CuratorDto
import com.obrezo.framework.shared.dto.PlaylistDto
import java.io.IOException
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CuratorDetailViewModelTest {

    private val curatorDto = CuratorDto(7, "dj", "DJ", "Bio", true, 10, 1, null)

    private fun viewModel(): CuratorDetailViewModel {
        // This counter is captured by the proxy lambda, so only the first "flaky" request fails.
        var failures = 1
        // Every ApiService call lands in this lambda, which picks a reply from the method name and
        // the arguments.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            when {
                // failures-- compares 1 > 0 and then drops the counter to 0, so the first flaky
                // call fails and later ones fall through to the branches below.
                args[0] == "flaky" && failures-- > 0 -> Failure(IOException("offline"))
                method.name == "getCurator" -> Success(curatorDto)
                // Only a second argument of 1 gets a playlist. Any other value gets an empty list.
                args[1] == 1 -> Success(listOf(PlaylistDto(3, "Mix", "mix", curatorDto, null, null, null, null, null, null, null, null, null, null)))
                else -> Success(emptyList<PlaylistDto>())
            }
        } as ApiService
        // The Unconfined dispatcher runs repository work on the calling thread, with no thread
        // hop.
        val repository = CuratorRepository(api, Dispatchers.Unconfined)
        return CuratorDetailViewModel().apply {
            curatorRepository = repository
            taggedHolder = GetCuratorPlaylistsUseCase(repository, CrashlyticsLogger())
        }
    }

    // (a curator that loads at once: CuratorDetailFragmentTest)
    @Test
    fun aFailedRequestIsShownThenAskedAgainUntilTheCuratorLoads() {
        val failing = viewModel()
        failing.loadCurator("flaky")
        // Moving the main looper clock forward one second lets any delayed retry run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The error value is still set even though the retry has already filled in the details.
        assertEquals(CuratorError.UNABLE_TO_LOAD_CURATOR, failing.loadState.value)
        // The first page item is a header that holds the curator, which shows that the retried
        // load went through.
        assertEquals("dj", (failing.details.value as PlaylistsPageLoaded).items.let { (it[0] as HeaderItem).curator.slug })
    }
}
