package app.billing

import app.member.Member
import app.refresh.Refreshable
import app.membership.PremiumPassRepository
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import kotlinx.coroutines.CoroutineScope
import time.TimeManager

/**
 * The premium pass manager: activates a member's pending premium pass for this device
 * ([deviceId]) through [repository], which registers it with the server and stores the pass the
 * server answers, stamped with [timeManager]'s time. Activations run in [scope]. Nothing here
 * grants premium: the stored pass is the server's answer. A refresh reads the pass of the signed-in
 * member ([memberId], which the user context builder hands on) from the store, or from the server.
 */
class AppConfig(
    val deviceId: DeviceId,
    val repository: PremiumPassRepository,
    val timeManager: TimeManager,
    val scope: CoroutineScope,
) : Refreshable {
    var memberId: () -> Long? = { null }

    override suspend fun refresh() {
        val member = memberId() ?: return
        repository.getPremiumPass(member, deviceId.id ?: return, timeManager.now())
    }

    /** The member's pass once the server has answered; the member itself is left to the session. */
    suspend fun activate(memberId: String): Result<Member?> {
        val device = deviceId.id ?: return Failure(IllegalStateException("No device id"))
        return when (val pass = repository.syncPremiumPass(memberId.toLong(), device, timeManager.now())) {
            is Success -> Success(null)
            is Failure -> Failure(pass.throwable)
        }
    }
}
