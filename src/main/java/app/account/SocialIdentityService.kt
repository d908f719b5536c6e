/*
 * Runs two social-identity API calls through genericRetryWithExponentialBackOff and maps each
 * outcome to a result value. Both methods return Any, so callers have to check the concrete type
 * of the result.
 */
package app.account

import api.ApiService
import com.obrezo.framework.networking.dataTransferObjects.SyncSocialIdentityDto
import com.obrezo.framework.networking.errors.HttpResponseException
import identity.DeleteSocialIdentityError
import identity.DeleteSocialIdentityResult
import network.Priority as NetworkPriority
import app.resolve.Failure
import app.resolve.Success
import retry.genericRetryWithExponentialBackOff
import sync.SyncFailureOne
import sync.SyncFailureThree
import sync.SyncFailureTwo
import sync.SyncSuccess

class SocialIdentityService(private val obreZoService: ApiService) {

    /**
     * Success maps to DELETED, and any other failure is wrapped in DeleteSocialIdentityError.
     */
    suspend fun deleteSocialIdentity(provider: String): Any {
        return when (val resultWrapper = genericRetryWithExponentialBackOff(
            apiCall = { obreZoService.deleteSocialIdentity(provider) }
        )) {
            is Success -> DeleteSocialIdentityResult.DELETED
            is Failure -> {
                val throwable = resultWrapper.throwable
                // An identity that is already gone counts as its own result
                if (throwable is HttpResponseException && throwable.statusCode == 404) {
                    DeleteSocialIdentityResult.NOT_FOUND
                } else {
                    DeleteSocialIdentityError(throwable)
                }
            }
        }
    }

    /**
     * Passes LONG priority to the retry helper, unlike the delete call, which uses the helper's
     * default.
     */
    suspend fun syncSocialIdentities(request: List<SyncSocialIdentityDto>): Any {
        return when (val result = genericRetryWithExponentialBackOff(
            priority = NetworkPriority.LONG,
            apiCall = { obreZoService.postSocialIdentities(request) }
        )) {
            is Success -> SyncSuccess
            is Failure -> {
                when (val throwable = result.throwable) {
                    is HttpResponseException -> {
                        // The ordinal of the error type picks the failure class: 0, 1 and 2 map to
                        // One, Two and Three. Failures that are not HTTP errors also become
                        // SyncFailureOne.
                        when (throwable.type.ordinal) {
                            0 -> SyncFailureOne(throwable)
                            1 -> SyncFailureTwo(throwable)
                            2 -> SyncFailureThree(throwable)
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                    else -> SyncFailureOne(throwable)
                }
            }
        }
    }
}
