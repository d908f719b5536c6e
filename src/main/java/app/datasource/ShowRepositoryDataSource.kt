package app.datasource

/**
 * The source the upcoming-events screens read shows from.
 */
interface ShowRepositoryDataSource
