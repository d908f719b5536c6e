/*
 * Sits between a source flow and next as a collector, applying one mapping or filter per kind to
 * every value it receives. Kinds 4 and 7 can drop a value, and every other kind emits exactly one
 * value per input. Most kinds emit a Boolean from a type check on a user context, connectivity
 * mode or skip state. Each kind casts the value to the type it expects, so a value of another type
 * throws.
 */
package app.playlist.store

import app.billing.PremiumPass as CompositionLocals
import app.common2.PlaylistMapper
import app.connectivity2.ConnectedMode
import app.connectivity2.ConnectivityMode2
import app.model3.PlaylistEntity
import app.resolve.CompletableList
import playback.SkipState
import app.user.ExpiredContext
import app.user.UserContext
import app.user.UserContextBase
import app.compose.screens.StringUtils
import kotlinx.coroutines.flow.FlowCollector

/** Maps or filters each value according to [kind] and passes the outcome on to [next]. */
class StreamForwarder(
    val next: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val entity = value as PlaylistEntity?
                next.emit(entity?.let { PlaylistMapper.toPlaylist(it, null) })
            }
            1 -> {
                // A non-null list is wrapped with true as the second argument, and null passes on
                // as null.
                val list = value as List<*>?
                val wrapped = if (list != null) CompletableList(list, true) else null
                next.emit(wrapped)
            }
            2 -> {
                val user = value as UserContext
                next.emit(StringUtils.billingStatusOf(user) is CompositionLocals)
            }
            3 -> {
                // A null value does not count as expired, so it emits false.
                next.emit((value as UserContext?) is ExpiredContext)
            }
            4 -> {
                val user = value as UserContext?
                if (user is ExpiredContext && StringUtils.isEligible(user)) {
                    next.emit(value)
                }
            }
            5 -> {
                val user = value as UserContext?
                next.emit(user?.let { StringUtils.billingStatusOf(it) } is CompositionLocals)
            }
            6 -> {
                next.emit(StringUtils.hasEntitlement(value as UserContext))
            }
            7 -> {
                // Only true passes, and false is dropped.
                if (value as Boolean) {
                    next.emit(value)
                }
            }
            8 -> {
                next.emit((value as ConnectivityMode2?) is ConnectedMode)
            }
            9 -> {
                // Emits null rather than false when there is no user.
                val user = value as UserContext?
                next.emit(user?.let { StringUtils.hasEntitlement(it) })
            }
            10 -> {
                // A null ruleset or a skip limit of zero emits false.
                val ruleset = value as SkipState?
                next.emit(ruleset != null && ruleset.skipLimit > 0)
            }
            else -> {
                // Any kind above 10 or below 0 lands here and emits whether the value is a
                // UserContextBase, which is false for null.
                next.emit((value as UserContext?) is UserContextBase)
            }
        }
    }
}
