/*
 * Maps the plan API's results into MobilePlan models and passes each Failure through unchanged.
 * The list call and the active-plan call share one DTO conversion.
 */
package app.player.queue

import api.PlanApi
import app.billing.MobilePlan
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import com.obrezo.framework.networking.dataTransferObjects.MobilePlanDto

/**
 * Fetches the mobile plans of a product type from the plan API.
 */
class RemoteMobilePlanDataSource(private val planApi: PlanApi) {

    /**
     * Converts each DTO of a successful list in order, so the result keeps the API's ordering.
     */
    suspend fun fetchPlans(productType: String, deviceUid: String): Result<List<MobilePlan>> =
        when (val result = planApi.getMobilePlans(productType, deviceUid)) {
            is Success -> Success(result.value.map { it.toMobilePlan() })
            is Failure -> result
        }

    suspend fun fetchPlan(productType: String, deviceUid: String): Result<MobilePlan> =
        when (val result = planApi.getActiveMobilePlans(productType, deviceUid)) {
            is Success -> Success(result.value.toMobilePlan())
            is Failure -> result
        }

    /**
     * Copies the products into a new ArrayList, so the plan holds its own list.
     */
    private fun MobilePlanDto.toMobilePlan() = MobilePlan(key, ArrayList(products))
}
