package app.billing

import app.member.Member
import app.resolve.Result
import kotlinx.coroutines.CoroutineScope

/**
 * The premium pass manager: activates a member's pending premium pass through [activation] (the
 * server's answer, the member once the pass is active) in its own [scope], and keeps the pass data
 * in [repository].
 */
class AppConfig(
    val scope: CoroutineScope,
    val repository: StatusRepository,
    private val activation: suspend (String) -> Result<Member?>,
) {
    suspend fun activate(memberId: String): Result<Member?> = activation(memberId)
}
