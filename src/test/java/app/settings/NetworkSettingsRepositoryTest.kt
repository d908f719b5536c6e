/*
 * Builds the settings repository through RepositoryProviderFactory, with an ApiService whose only
 * allowed call is counted, then checks lookups by key against that count.
 */
package app.settings

import api.ApiService
import app.injection.RepositoryProviderFactory
import app.networksettings.CachedNetworkSettings
import app.networksettings.NetworkSettingsFetcher
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.NetworkSettingDto
import com.obrezo.framework.networking.dataTransferObjects.NetworkSettingGroupDto
import config.BuildType
import dagger.internal.Provider
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NetworkSettingsRepositoryTest {

    /** The graph's repository (RepositoryProviderFactory 7) fetches the mobile group once, then reads the cached one. */
    @Test
    fun fetchesTheMobileGroupOnceThenReadsTheCachedOne() = runBlocking {
        var fetches = 0
        // This is a reflective ApiService. A call to any other method fails the check. Each
        // getSettingGroups call increments fetches and answers one "mobile" group holding a single
        // setting set to "true".
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
            check(method.name == "getSettingGroups") { method.name }
            fetches++
            Success(listOf(NetworkSettingGroupDto("mobile", "Mobile", listOf(NetworkSettingDto("pre_po_notification_enabled", "true")))))
        } as ApiService
        // get() with 7 returns the repository. The providers supply the build type, a fetcher over
        // the proxy and a new CachedNetworkSettings.
        val repository = RepositoryProviderFactory(
            null,
            Provider<Any> { BuildType.RELEASE },
            Provider<Any> { NetworkSettingsFetcher(api) },
            Provider<Any> { CachedNetworkSettings() },
            7,
        ).get() as NetworkSettingsRepository

        // The stored string "true" comes back as the Boolean true.
        assertEquals(true, repository.getBoolean("pre_po_notification_enabled"))
        // A key that is not in the group reads null, not false.
        assertNull(repository.getBoolean("unknown"))
        // The count is 1 after two reads, so the second read did not call the API.
        assertEquals(1, fetches)
    }
}
