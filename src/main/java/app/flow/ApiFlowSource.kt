package app.flow

import api.ApiService
import api.ChannelApi
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The remote channel source: the channel endpoints of [api], with the dispatcher the graph gives
 * for its I/O.
 */
class ApiFlowSource(
    val api: ApiService,
    val dispatcher: CoroutineDispatcher,
) : ChannelApi by api
