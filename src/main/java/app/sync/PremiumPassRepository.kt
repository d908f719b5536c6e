/*
 * Fetches or registers a premium pass through ApiService on the given dispatcher and converts the
 * response to the app's PlaylistQuery. Both calls run inside retryWithBackoffDefaults, and each
 * Failure is rebuilt from its throwable only.
 */
package app.sync

import api.ApiService
import app.billing.PlaylistQuery
import app.network.retryWithBackoffDefaults
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.utils.toPremiumPass
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class PremiumPassRepository(
    private val apiService: ApiService,
    val dispatcher: CoroutineDispatcher,
) {
    suspend fun fetchPremiumPassInfo(subscriberId: Long, deviceKey: String): Result<PlaylistQuery> {
        return withContext(dispatcher) {
            // The whole when block is the retried unit, so each attempt makes a new service call;
            // when to retry and how long to wait are left to retryWithBackoffDefaults.
            retryWithBackoffDefaults {
                when (val result = apiService.getPremiumPass(subscriberId, deviceKey)) {
                    is Success -> Success(result.value.toPremiumPass())
                    is Failure -> Failure(result.throwable)
                }
            }
        }
    }

    suspend fun savePremiumPassInfo(subscriberId: Long, deviceKey: String): Result<PlaylistQuery> {
        return withContext(dispatcher) {
            retryWithBackoffDefaults {
                when (val result = apiService.registerPremiumPass(subscriberId, deviceKey)) {
                    is Success -> Success(result.value.toPremiumPass())
                    is Failure -> Failure(result.throwable)
                }
            }
        }
    }
}
