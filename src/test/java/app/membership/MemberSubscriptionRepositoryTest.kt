/*
 * Checks how MemberSubscriptionRepository joins the service's active subscriptions with those
 * carried in MemberInfo, caches the result, and handles an empty member or a failing service. A
 * proxy ApiService answers only getActiveSubscriptions for member "7" and counts each request, so
 * the tests can tell when the cache was used.
 */
package app.membership

import analytics.CrashlyticsLogger
import api.ApiService
import app.billing.TransactionState
import app.member.MemberInfo
import app.resolve.Failure
import app.resolve.Success
import app.sync.LocalSubscriptionDataSource
import app.sync.PremiumPassApiHolder
import com.obrezo.framework.networking.dataTransferObjects.ServiceDto
import com.obrezo.framework.networking.dataTransferObjects.SubscriptionDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MemberSubscriptionRepositoryTest {
    /**
     * JUnit makes a new instance for each test, so the count starts at zero in each.
     */
    private var remoteCalls = 0
    private val premium = ServiceDto("premium", 1, "Premium")

    private fun dto(id: Long, services: List<ServiceDto>?) =
        SubscriptionDto(id, true, "active", null, null, null, null, false, services, null, null)

    /** A repository whose service answers [remote] for member 7's active subscriptions. */
    private fun repository(remote: Any): MemberSubscriptionRepository {
        // A Failure given as remote is returned as it is; any other value is wrapped in Success.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            if (method.name == "getActiveSubscriptions" && args[0] == "7") { remoteCalls++; remote as? Failure ?: Success(remote) }
            else throw UnsupportedOperationException(method.name)
        } as ApiService
        return MemberSubscriptionRepository(LocalSubscriptionDataSource(), PremiumPassApiHolder(api), CrashlyticsLogger())
    }

    @Test
    fun refreshJoinsRemoteWithLocalServicesAndLaterReadsHitTheCache() = runBlocking {
        val repo = repository(listOf(dto(1, null), dto(2, null)))
        // For services, subscription 1 is remote only and gets an empty list. Subscription 2 is in
        // both and takes premium from the member's copy. Subscription 3 exists only on the member
        // and keeps its own.
        val member = MemberInfo(7, listOf(dto(2, listOf(premium)), dto(3, listOf(premium))))
        // (each keeps the subscription as the service sent it, the remote one where both have it)
        val expected = listOf(TransactionState(1, emptyList(), details = dto(1, null)), TransactionState(2, listOf(premium), details = dto(2, null)),
            TransactionState(3, listOf(premium), details = dto(3, listOf(premium))))
        assertEquals(Success(expected), repo.getMemberSubscriptions(member))
        assertEquals(Success(expected), repo.getMemberSubscriptions(member))
        // One remote request for two reads shows the second read came from the cache.
        assertEquals(1, remoteCalls)
    }

    @Test
    fun memberWithoutSubscriptionsStoresAnEmptyListWithoutRemote() = runBlocking {
        val repo = repository(listOf(dto(1, null)))
        assertEquals(Success(emptyList<TransactionState>()), repo.getMemberSubscriptions(MemberInfo(7, null)))
        // A member with no subscriptions stores an empty list, so the next read returns it even
        // though this member lists subscription 1.
        assertEquals(Success(emptyList<TransactionState>()), repo.getMemberSubscriptions(MemberInfo(7, listOf(dto(1, null)))))
        assertEquals(0, remoteCalls)
    }

    @Test
    fun remoteFailureIsReturnedAndNothingIsStored() = runBlocking {
        val error = IllegalStateException("down")
        val repo = repository(Failure(error))
        val member = MemberInfo(7, listOf(dto(1, null)))
        assertEquals(Failure(error), repo.getMemberSubscriptions(member))
        assertEquals(Failure(error), repo.getMemberSubscriptions(member))
        // Six requests over two reads show the failure was not cached and at least one read asked
        // more than once.
        assertEquals(6, remoteCalls)
    }
}
