package instances

import api.ApiService
import kotlinx.coroutines.CoroutineDispatcher

/** A remote source on the API service, with the dispatcher its calls run on. */
class InstanceFactory(
    val apiService: ApiService,
    val dispatcher: CoroutineDispatcher
)
