/*
 * Checks that PageCache keeps the data preferences of only one member at a time. A proxy API
 * records each member ID it is asked for. It answers only getDataPreferences and throws for any
 * other method.
 */
package app.cache2

import api.ApiService
import app.consent.DataPreferences
import app.preferences.RemoteDataPreferencesDataSource
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.DataPreferencesDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class PageCacheTest {
    @Test
    fun keepsOneMemberAndReadsTheConsentTime() = runBlocking {
        val asked = mutableListOf<Any?>()
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            if (method.name != "getDataPreferences") throw UnsupportedOperationException(method.name)
            // Only requests that reach the API are recorded, so cache hits do not show up here.
            asked += args[0]
            Success(DataPreferencesDto("2024-05-01T10:00:00Z", true, false, null, true))
        } as ApiService
        // The Unconfined dispatcher keeps each fetch on the test's runBlocking thread.
        val cache = PageCache(RemoteDataPreferencesDataSource(api, Dispatchers.Unconfined))

        val first = cache.fetchWithCache(7L)
        // The ISO time string from the DTO is parsed into a DateTime, and the other fields are
        // copied across.
        assertEquals(Success(DataPreferences(DateTime.parse("2024-05-01T10:00:00Z"), true, false, null, true)), first)
        cache.fetchWithCache(7L)
        cache.fetchWithCache(8L)
        cache.fetchWithCache(7L)
        // The second fetch of 7 was a cache hit. Fetching 8 replaced 7, so the last fetch of 7
        // reached the API again.
        assertEquals(listOf<Any?>(7L, 8L, 7L), asked)
    }
}
