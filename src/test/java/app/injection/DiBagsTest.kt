package app.injection

import api.ApiService
import app.channel.state.RefreshInterval as BillingEnvironment
import app.followed.FollowedItemsRepository
import app.followed.LocalBelleTixDataSource
import app.repository.BelleTixRepository
import config.BuildType
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit

class DiBagsTest {

    /** The billing environment maps on the build type's ordinal: RELEASE gives 1, DEBUG gives 0. */
    @Test
    fun billingEnvironmentFollowsTheBuildTypeOrdinal() {
        fun environment(type: BuildType) = (CoreServicesFactory(Provider<Any> { type }, 6).get() as BillingEnvironment).type
        assertEquals(1, environment(BuildType.RELEASE))
        assertEquals(0, environment(BuildType.DEBUG))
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
