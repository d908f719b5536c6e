package app.datasource

import app.model2.Episode
import app.model2.Show
import app.resolve.Result

/**
 * The source the upcoming-events screens read shows from.
 */
interface ShowRepositoryDataSource {
    /** The show under [showSlug]. */
    suspend fun getShowBySlug(showSlug: String): Result<Show?>

    /** The episode [episodeSlug] of the show [showSlug], with its tracks. */
    suspend fun getEpisodeBySlug(showSlug: String, episodeSlug: String): Result<Episode?>
}
