/*
 * Checks that MobilePlansRepository returns an empty list when the plan request fails and does not
 * cache that failure. The first successful list is cached and serves later calls without hitting
 * the API. The API is a proxy that hands out queued answers and counts calls.
 */
package app.factories

import api.PlanApi
import app.billing.MobilePlan
import app.player.queue.RemoteMobilePlanDataSource
import app.player.queue.StateCollector
import app.resolve.Failure
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.MobilePlanDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.IOException
import java.lang.reflect.Proxy

class MobilePlansRepositoryTest {
    @Test
    fun cachesOnlySuccessfulPlanLists() = runBlocking {
        // The first answer is a failure and the second is a single "monthly" plan.
        val answers = ArrayDeque(listOf(Failure(IOException("offline")), Success(listOf(MobilePlanDto("monthly", emptyList())))))
        var calls = 0
        val api = Proxy.newProxyInstance(PlanApi::class.java.classLoader, arrayOf(PlanApi::class.java)) { _, method, _ ->
            if (method.name == "getMobilePlans") { calls++; answers.removeFirst() } else throw UnsupportedOperationException(method.name)
        } as PlanApi
        val repository = MobilePlansRepository(StateCollector(), RemoteMobilePlanDataSource(api))

        // The failure gives an empty list and is not kept, so the next call reaches the API.
        assertEquals(emptyList<MobilePlan>(), repository.fetchPlans("uid"))
        // The DTO with an empty list maps to a MobilePlan holding an empty ArrayList.
        val plans = listOf(MobilePlan("monthly", arrayListOf<Any>()))
        assertEquals(plans, repository.fetchPlans("uid"))
        assertEquals(plans, repository.fetchPlans("uid"))
        // Two calls are counted: the failure and the first success. The third fetch comes from the
        // cache.
        assertEquals(2, calls)
    }
}
