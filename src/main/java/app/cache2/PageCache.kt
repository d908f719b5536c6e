package app.cache2

import app.consent.DataPreferences
import app.preferences.RemoteDataPreferencesDataSource
import app.resolve.Result
import app.resolve.Success
import kotlinx.coroutines.withContext

/**
 * 서버 fetch 결과를 key 당 1-slot 캐시. miss 시 suspending 서버 fetch 호출.
 */
internal class PageCache(
    private val remoteDataSource: RemoteDataPreferencesDataSource,
) {
    private var cachedKey: Long? = null
    private var cachedResult: DataPreferences? = null

    suspend fun fetchWithCache(key: Long): Result<DataPreferences> {
        val cached = cachedResult
        // One slot only: a different key misses and later replaces the cached entry.
        if (cached != null && cachedKey == key) {
            return Success(cached)
        }

        // miss 시 remote dispatcher 위에서 서버 fetch
        val result = withContext(remoteDataSource.dispatcher) {
            remoteDataSource.read(key)
        }
        // Failed results are not cached, so the next call for this key fetches again.
        if (result is Success) {
            cachedResult = result.value
            cachedKey = key
        }
        return result
    }
}
