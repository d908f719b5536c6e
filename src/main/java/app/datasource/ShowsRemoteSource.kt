package app.datasource

import api.ShowApi
import com.obrezo.framework.shared.dto.EpisodeDto
import app.common2.toShow
import app.model2.Episode
import app.model2.Show
import app.model2.UpcomingEvent
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.util2.AppUtils.toOnlineTrack
import kotlinx.coroutines.CoroutineDispatcher
import org.joda.time.DateTime

/**
 * Groups the shows and events API with a dispatcher.
 */
class ShowsRemoteSource (
    val apiService: ShowApi,
    val dispatcher: CoroutineDispatcher
) : ShowRepositoryDataSource {

    override suspend fun getShowBySlug(showSlug: String): Result<Show?> =
        when (val result = apiService.getShowBySlug(showSlug)) {
            is Success -> Success(result.value.toShow())
            is Failure -> result
        }

    /** The API names no free episodes, so none is marked free. */
    override suspend fun getEpisodeBySlug(showSlug: String, episodeSlug: String): Result<Episode?> =
        when (val result = apiService.getEpisode(showSlug, episodeSlug)) {
            is Success -> Success(result.value.toEpisode(episodeSlug))
            is Failure -> result
        }

    /** One page of the episodes of the show with id [showId], [perPage] to a page. */
    suspend fun getEpisodes(showId: Long, page: Int, perPage: Int): Result<List<Episode>> =
        when (val result = apiService.getShowEpisodes(showId, page, perPage)) {
            is Success -> Success(result.value.map { it.toEpisode(it.id.toString()) })
            is Failure -> result
        }

    private fun EpisodeDto.toEpisode(fallbackSlug: String) =
        Episode(slug ?: fallbackSlug, startAt?.let { runCatching { DateTime.parse(it) }.getOrNull() }, null, tracks.orEmpty().map { it.toOnlineTrack() }, false)

    /** The upcoming events, fetched with retries and mapped to the model. */
    suspend fun collectUpcomingShows(): Result<List<UpcomingEvent>> =
        fetchUpcomingEvents { collectUpcomingEvents(this) }
}
