/*
 * Serves a member's subscriptions from the local store, and otherwise rebuilds them from the
 * member's own subscription data merged with a remote pass query run with retry and backoff.
 * getMemberSubscriptions calls refreshSubscriptions only when nothing is stored for the member id.
 * A successful refresh writes the merged list back, so later reads hit the store. A failure is
 * logged and sent to crash analytics, and the store is left unchanged.
 */
package app.membership

import analytics.CrashlyticsLogger
import app.billing.TransactionState
import app.network.retryWithBackoffDefaults
import app.log.TaggedLogger
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.sync.LocalSubscriptionDataSource
import app.sync.PremiumPassApiHolder
import app.util2.AppUtils

class MemberSubscriptionRepository(
    val localDataSource: LocalSubscriptionDataSource,
    val remoteDataSource: PremiumPassApiHolder,
    val crashAnalytics: CrashlyticsLogger,
) {
    val logger = TaggedLogger("MemberSubscriptionRepositoryImpl")
    val scope = localDataSource.subscriptionsFlow

    suspend fun getMemberSubscriptions(locals: app.member.MemberInfo): Result<List<TransactionState>> {
        val fromDb = localDataSource.getSubscriptions(locals.memberId)
        // A stored empty list counts as a hit; only null triggers a refresh.
        if (fromDb != null) {
            return Success(fromDb)
        }

        return refreshSubscriptions(locals)
    }

    suspend fun refreshSubscriptions(locals: app.member.MemberInfo): Result<List<TransactionState>> {
        val synced = locals.subscriptions?.let{AppUtils.toTransactionStates(it)}
        // With no subscription data on the member, or a null conversion, an empty list is stored
        // and returned without any remote call.
        if (synced === null) {
            localDataSource.saveSubscriptions(locals.memberId, emptyList())
            return Success(emptyList())
        }

        val remoteResponse = retryWithBackoffDefaults {
            remoteDataSource.fetchMemberPassQuery(locals.memberId)
        }

        val result = when (remoteResponse) {
            is Success -> {
                // Remote entries keep the services known locally; local-only entries are appended.
                val joined = if (synced.isEmpty()) {
                    // With no local entries, the remote results are dropped, even on success.
                    emptyList()
                } else {
                    remoteResponse.value.map { remoteSub ->
                        val local = synced.firstOrNull{it.id == remoteSub.id}
                        remoteSub.copy(services = local?.services?: emptyList())
                    }
                }
                // distinctBy keeps the first entry for each id, so remote copies win: local [a,b]
                // and remote [b,c] give [b,c,a].
                Success((joined + synced).distinctBy{it.id})
            }
            is Failure -> {
                Failure(remoteResponse.throwable)
            }
        }

        when(result){
            is Success -> {
                localDataSource.saveSubscriptions(locals.memberId, result.value)
            }
            is Failure -> {
                logger.errorWithThrowable("Failed to get list of subscriptions from remote", result.throwable)
                CrashlyticsLogger.recordErrorWithOrigin(crashAnalytics, result.throwable,"MemberSubscriptionRepositoryImpl")
            }
        }
        return result
    }
}
