/*
 * Serves mobile plans from a local holder first and otherwise fetches them remotely for the
 * "google-play" store, keeping successful remote results locally. One mutex covers each
 * read-fetch-store sequence and the cache clear, so concurrent callers wait instead of each
 * fetching remotely.
 */
package app.factories

import app.billing.MobilePlan
import app.player.queue.RemoteMobilePlanDataSource
import app.player.queue.StateCollector
import app.resolve.Success
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class MobilePlansRepository(
  private val localMobilePlansDataSource: StateCollector,
  private val remoteMobilePlanDataSource: RemoteMobilePlanDataSource,
) {
  private val mutex = Mutex()

  // Cached values are returned first; only successful remote results are cached
  suspend fun fetchPlans(billingStore: String): List<MobilePlan> = mutex.withLock {
    // A failed remote call returns an empty list and leaves plans unset, so the next call goes
    // remote again; an empty successful list is cached.
    localMobilePlansDataSource.plans ?: remoteMobilePlanDataSource.fetchPlans("google-play", billingStore).also {
      if (it is Success) {
        localMobilePlansDataSource.plans = it.value
      }
    }.getOrNull().orEmpty()
  }

  suspend fun fetchPlan(trackingName: String): MobilePlan? = mutex.withLock {
    // The single cached plan is returned whatever trackingName is asked for.
    localMobilePlansDataSource.plan ?: remoteMobilePlanDataSource.fetchPlan(
      "google-play",
      trackingName
    ).also { if (it is Success) localMobilePlansDataSource.plan = it.value }.getOrNull()
  }

  suspend fun clearCache() = mutex.withLock {
    localMobilePlansDataSource.plan = null
    localMobilePlansDataSource.plans = null
  }
}
