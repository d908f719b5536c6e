package app.history

import app.channel.state.ListenHistoryItem
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.util2.AppUtils.toOnlineTrack

/**
 * One listen history (the channels' or the playlists'): the copy kept in memory over the one at the
 * service. The listen history syncer clears the kept copy, so that it is read anew.
 */
class ListenHistoryRepository(
    val localDataSource: ListenHistoryLocalDataSource,
    val remoteDataSource: ListenHistoryRemoteDataSource,
) {
    /** True for the playlists' history; the listen history syncer that holds both sets it. */
    var playlists = false

    fun clearCache() = localDataSource.clear()

    /**
     * The tracks last played on one channel or playlist, read from the service; offline there is
     * none to read, so the history is empty.
     */
    suspend fun syncHistory(id: Long, offline: Boolean): Result<List<ListenHistoryItem>> {
        if (offline) return Success(emptyList())
        val api = remoteDataSource.apiService
        return when (val result = if (playlists) api.getListenHistoryForPlaylist(id) else api.getListenHistoryForChannel(id)) {
            is Success -> Success(result.value.map { ListenHistoryItem(it.track.toOnlineTrack(), it.playedAtSeconds) })
            is Failure -> result
        }
    }
}
