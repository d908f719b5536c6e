/*
 * Checks that NetworkSettingsFetcher asks the service for the "mobile" setting groups and keeps
 * only the group named mobile.
 */
package app.networksettings

import api.ApiService
import app.network.quality.NetworkSetting
import app.network.quality.NetworkSettingsGroup
import app.resolve.Failure
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.NetworkSettingDto
import com.obrezo.framework.networking.dataTransferObjects.NetworkSettingGroupDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.lang.reflect.Proxy

class NetworkSettingsFetcherTest {
    /** An API whose setting groups answer [groups] for the key "mobile". */
    private fun fetcher(vararg groups: NetworkSettingGroupDto): NetworkSettingsFetcher {
        // The proxy answers only getSettingGroups with the key "mobile", and any other call
        // throws, so the fetcher must use that key.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            if (method.name == "getSettingGroups" && args[0] == "mobile") Success(groups.toList())
            else throw UnsupportedOperationException(method.name)
        } as ApiService
        return NetworkSettingsFetcher(api)
    }

    @Test
    fun keepsOnlyTheMobileGroupAndFailsWithoutOne() = runBlocking {
        val wifi = NetworkSettingGroupDto("wifi", "Wi-Fi", listOf(NetworkSettingDto("quality", "high")))
        val mobile = NetworkSettingGroupDto("mobile", "Mobile", listOf(NetworkSettingDto("quality", "low")))
        // The answer may hold other groups too. step keeps the mobile one and copies its settings
        // into an ArrayList of NetworkSetting.
        assertEquals(Success(NetworkSettingsGroup("mobile", "Mobile", arrayListOf(NetworkSetting("quality", "low")))),
            fetcher(wifi, mobile).step())
        // Without a mobile group in the answer, step fails.
        assertTrue(fetcher(wifi).step() is Failure)
    }
}
