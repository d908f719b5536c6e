package app.preferences

import api.ApiService
import app.log.TaggedLogger
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Keeps the API service and the I/O dispatcher it is constructed with.
 */
class RemoteDataPreferencesDataSourceImpl(
    private val apiService: ApiService,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Log lines from this source carry the class name as tag.
     */
    private val logger = TaggedLogger("RemoteDataPreferencesDataSourceImpl")

}
