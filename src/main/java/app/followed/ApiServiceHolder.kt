/*
 * Groups an ApiService with a CoroutineDispatcher in one object that postFollowedChannels extends.
 */
package app.followed

import api.ApiService
import kotlinx.coroutines.CoroutineDispatcher

class ApiServiceHolder(
    val apiService: ApiService,
    val ioDispatcher: CoroutineDispatcher
)
