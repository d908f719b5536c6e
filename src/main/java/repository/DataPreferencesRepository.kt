package repository

import app.consent.DataPreferences
import app.preferences.RemoteDataPreferencesDataSource
import app.resolve.Result
import app.resolve.Success
import kotlinx.coroutines.withContext

/**
 * A member's data preferences from the service, with the last member's preferences kept: the
 * manager sets the cache when it saves, and a fetch for that member answers from it.
 */
class DataPreferencesRepository(val dataSource: RemoteDataPreferencesDataSource) {
    var cachedUserId: Long? = null
    var cachedDataPreferences: DataPreferences? = null

    suspend fun fetch(userId: Long): Result<DataPreferences?> {
        val cached = cachedDataPreferences
        if (cached != null && cachedUserId == userId) {
            return Success(cached)
        }
        val result = withContext(dataSource.dispatcher) { dataSource.read(userId) }
        if (result is Success) {
            cachedUserId = userId
            cachedDataPreferences = result.value
        }
        return result
    }
}
