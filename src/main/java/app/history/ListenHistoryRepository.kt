package app.history

/**
 * One listen history (the channels' or the playlists'): the copy kept in memory over the one at the
 * service. The listen history syncer clears the kept copy, so that it is read anew.
 */
class ListenHistoryRepository(
    val localDataSource: ListenHistoryLocalDataSource,
    val remoteDataSource: ListenHistoryRemoteDataSource,
) {
    fun clearCache() = localDataSource.clear()
}
