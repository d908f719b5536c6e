package showusecases

import mixes.MixShowsRepository

/** Hands the shows navigator the shows of its tabs from [repository]. */
class BelleTixUseCases(
    val repository: MixShowsRepository,
    @Suppress("UNUSED_PARAMETER") variant: Int,
) {
    suspend fun getShows() = repository.getShows()

    suspend fun getBelleTix() = repository.getBelleTix()
}
