package app.shows

import upcomingevents.ShowRepositoryHolder

/** Finds one episode of a show by the slugs a deep link names, through the shows source. */
class EpisodeLookupUseCase(
    val repository: ShowRepositoryHolder,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
