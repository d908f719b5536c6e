package app.sync

import api.ApiService
import app.billing.TransactionState
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.util2.AppUtils

/**
 * Holds an [ApiService] service.
 */
class PremiumPassApiHolder(
    private val apiService: ApiService,
) {
    /** The member's active subscriptions from the service, in the app's form. */
    suspend fun fetchMemberPassQuery(memberId: Long): Result<List<TransactionState>> =
        when (val result = apiService.getActiveSubscriptions(memberId.toString())) {
            is Success -> Success(AppUtils.toTransactionStates(result.value))
            is Failure -> result
        }
}
