package app.likes

/**
 * What the likes screen shows: LoadingState until the favorites arrive, then LikesData.
 */
sealed interface LikesState
