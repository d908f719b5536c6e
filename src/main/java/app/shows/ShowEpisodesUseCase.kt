package app.shows

import app.datasource.ShowsRemoteSource
import app.model2.Episode
import app.model2.Show

/** Hands the show details screen the episodes of a show from the shows API. */
class ShowEpisodesUseCase(val source: ShowsRemoteSource) {

    /** The show's first page of episodes; none when the request fails. */
    suspend fun getEpisodes(show: Show): List<Episode> =
        source.getEpisodes(show.id, 1, PAGE_SIZE).getOrNull().orEmpty()

    companion object {
        const val PAGE_SIZE = 5
    }
}
