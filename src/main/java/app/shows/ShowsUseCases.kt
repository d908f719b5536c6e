package app.shows

import upcomingevents.ShowRepositoryHolder

/** Hands the show details screen its show, through the shows source. */
class ShowsUseCases(
    val repository: ShowRepositoryHolder,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
