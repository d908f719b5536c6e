package mixes

import api.ShowApi
import app.common2.toShow
import app.member.BelleTixSync
import app.model2.Show
import app.resolve.Result
import app.resolve.map

/**
 * The shows that the shows navigator lists: every show the service offers (its first page), and
 * the member's followed shows, in the order the member chose.
 */
class MixShowsRepository(private val api: ShowApi, private val belleTixSync: BelleTixSync) {

    suspend fun getShows(): Result<List<Show>> = api.getShows(1, PAGE_SIZE).map { page -> page.results.map { it.toShow() } }

    suspend fun getBelleTix(): Result<List<Show>> = belleTixSync.getBelleTix(belleTixSync.sortOrder.value)

    private companion object {
        const val PAGE_SIZE = 50
    }
}
