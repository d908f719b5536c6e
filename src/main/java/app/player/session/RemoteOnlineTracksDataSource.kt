package app.player.session

import api.RoutineApi
import api.ApiService
import app.log.TaggedLogger
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Exposes the API as RoutineApi. GetRadioRoutineContinuation reads `api` and `logger` from here.
 */
class RemoteOnlineTracksDataSource(api: ApiService, ioDispatcher: CoroutineDispatcher) {

    val api: RoutineApi = api

    val ioDispatcher: CoroutineDispatcher = ioDispatcher

    val logger = TaggedLogger("RemoteOnlineTracksDataSourceImpl")

}
