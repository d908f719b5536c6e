/*
 * Call the upcoming-events endpoints through the source's API and return their Result as is.
 */
package app.datasource

internal suspend fun collectUpcomingEvents(
    source: ShowsRemoteSource,
) = source.apiService.getUpcomingEvents()


internal suspend fun collectUpcomingEventsLimited(
    source: ShowsRemoteSource,
) = source.apiService.getUpcomingEventsLimited(25)
