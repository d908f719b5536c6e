/*
 * Caches premium passes by member id and pass id in a local source and fills that cache from
 * remote calls. Those calls run on the remote source's dispatcher. refreshPremiumPass and
 * syncPremiumPass both save only a Success value, stamped with the caller's timestamp, so a failed
 * call keeps the old cached pass. getPremiumPass returns the cached pass when there is one and
 * otherwise goes through syncPremiumPass. The freshness check required by ConfigRepository is
 * answered entirely by the local source.
 */
package app.membership

import app.billing.PlaylistQuery
import app.resolve.Result
import app.resolve.Success
import app.sync.LocalPremiumPassDataSource
import config.ConfigRepository
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class PremiumPassRepository(
    val localPremiumPassDataSource: LocalPremiumPassDataSource,
    val remotePremiumPassDataSource: app.sync.PremiumPassRepository,
) : ConfigRepository {
    val scope = localPremiumPassDataSource.passFlow

    /** The stored pass (cleared on log-out). */
    val store get() = localPremiumPassDataSource

    suspend fun refreshPremiumPass(memberId: Long, passId: String, timestampUpdated: DateTime): Result<PlaylistQuery> {
        // Only the remote fetch switches dispatcher; the local save in also runs back on the
        // caller's context.
        return withContext(remotePremiumPassDataSource.dispatcher) {
            remotePremiumPassDataSource.fetchPremiumPassInfo(memberId, passId)
        }.also {
            if (it is Success) {
                localPremiumPassDataSource.savePass(memberId, passId, it.value, timestampUpdated)
            }
        }
    }

    suspend fun getPremiumPass(memberId: Long, passId: String, timestampUpdated: DateTime): Result<PlaylistQuery> {
        val localPass = localPremiumPassDataSource.getPass(memberId, passId)
        if (localPass != null) {
            return Success(localPass)
        }

        return syncPremiumPass(memberId, passId, timestampUpdated)
    }

    suspend fun syncPremiumPass(memberId: Long, passId: String, timestampUpdated: DateTime): Result<PlaylistQuery> {
        return withContext(remotePremiumPassDataSource.dispatcher) {
            remotePremiumPassDataSource.savePremiumPassInfo(memberId, passId)
        }.also {
            if (it is Success) {
                localPremiumPassDataSource.savePass(memberId, passId, it.value, timestampUpdated)
            }
        }
    }

    override suspend fun isFresh(currentTime: DateTime): Boolean {
        return localPremiumPassDataSource.isFresh(currentTime)
    }
}
