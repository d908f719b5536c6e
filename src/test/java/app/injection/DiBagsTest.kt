package app.injection

import api.ApiService
import app.billing.ActivePass
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.sync.LocalPremiumPassDataSource
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDtoJsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import app.followed.FollowedItemsRepository
import app.followed.LocalBelleTixDataSource
import app.repository.BelleTixRepository
import config.BuildType
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit

class DiBagsTest {

    /**
     * The premium pass kept on the device stays fresh for the interval of the build type that the
     * graph hands the premium pass source: a day on RELEASE, fifteen minutes on DEBUG.
     */
    @Test
    fun storedPremiumPassFreshnessFollowsTheBuildType() = runBlocking {
        fun source(type: BuildType) = app.model2.ServiceProvider(
            null,
            Provider<Any> { MemoryKeyValueStore() },
            Provider<Any> { PremiumPassDtoJsonAdapter(Moshi.Builder().build()) },
            CoreServicesFactory(Provider<Any> { type }, 6),
            Provider<Any> { EmptyContextProvider() },
            2,
        ).get() as LocalPremiumPassDataSource
        val saved = DateTime.now()
        // The first freshness check loads the stored time (none yet) before the save, so the save's
        // own store job cannot race it.
        val pass = ActivePass(30, 1, saved, saved.plusDays(30))
        val release = source(BuildType.RELEASE).apply { isFresh(saved); savePass(1L, "device", pass, saved) }
        val debug = source(BuildType.DEBUG).apply { isFresh(saved); savePass(1L, "device", pass, saved) }
        assertTrue(release.isFresh(saved.plusHours(23)))
        assertFalse(release.isFresh(saved.plusHours(25)))
        assertFalse(debug.isFresh(saved.plusMinutes(16)))
    }

    /** An id past the known cases falls to the last one and still builds the followed shows repository. */
    @Test
    fun unknownIdBuildsTheFollowedShowsRepository() {
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(ApiService::class.java)
        val remote = FollowedItemsRepository(api, Dispatchers.Unconfined)
        val product = ServiceProviderFactory(null, Provider<Any> { remote }, Provider<Any> { LocalBelleTixDataSource() }, 9).get()
        assertTrue(product is BelleTixRepository)
    }
}
