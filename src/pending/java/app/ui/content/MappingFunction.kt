/*
 * Adapts one incoming argument into the shape a wrapped function expects, with kind choosing the
 * conversion. Most kinds cast or rebuild the argument, call the function and return Unit. Others
 * return the function's result, or a copy of the input state with the result put in. Kind 8 also
 * adds each result's id to a shared registry under its lock, and kind 2 always throws.
 */
package app.ui.content

import android.view.View
import com.obrezo.jr.R
import app.channel.follow.ChannelItem
import app.channelpage.ChannelDetailState
import playlistdetail.PlaylistDetail
import app.search3.TabItem
import app.share.ShareTargetFactory
import app.access.FollowedState
import dralelix.UpdateType
import dralelix.VoteType
import app.misc.ViewBinder
import app.errors.UnreachableErrors
import app.state.UpdateInput
import app.state.UpdateRegistry
import app.state.UpdateResult
import app.votes.ChannelViewState
import org.joda.time.Duration

class MappingFunction(
    @JvmField val function: Function1<Any?, Any?>,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            // The function is not called here; it is only wrapped along with the press state.
            0 -> { val t = p0 as PressState; return CoroutineScopeWrapper(t, function) }
            1 -> {
                val s = p0 as TabItem
                function.invoke(s.tabType)
                return Unit
            }
            2 -> {
                // This kind never returns normally; it throws the error built for the argument.
                throw UnreachableErrors.of(p0)
            }
            3 -> {
                val pair = p0 as Pair<*, *>
                // The String key is kept, and the value is replaced by the function's result for
                // that factory.
                return Pair(pair.first as String, function.invoke(pair.second as ShareTargetFactory))
            }
            4 -> {
                // Float to Long truncates toward zero, so 2.7f becomes 2 hours and -1.5f becomes
                // -1 hour.
                val duration = Duration.standardHours((p0 as Float).toLong())
                function.invoke(duration)
                return Unit
            }
            5, 6, 7 -> {
                function.invoke(p0 as ChannelItem)
                return Unit
            }
            8 -> {
                val result = function.invoke(p0 as UpdateInput) as UpdateResult
                // The read, add and write of the registry happen under the lock, so adds running
                // at the same time do not drop ids.
                synchronized(UpdateRegistry.lock) {
                    UpdateRegistry.current = UpdateRegistry.current.add(result.id())
                }
                return result
            }
            9 -> {
                val state = p0 as ChannelDetailState
                val updated = function.invoke(state.followedState) as FollowedState
                // Only followedState is replaced; the other arguments are left to copyDefault.
                return ChannelDetailState.copyDefault(state, null, updated, false, null, 27)
            }
            10 -> {
                val state = p0 as PlaylistDetail
                val updated = function.invoke(state.followedState) as FollowedState
                return PlaylistDetail.copyDefault(state, null, updated, null, 11)
            }
            11 -> {
                // The binding is read from the view tag under R.id.binding_reference; a view
                // without that tag raises the NullPointerException below.
                val binding = (p0 as View).getTag(R.id.binding_reference)
                    ?: throw NullPointerException("null cannot be cast to non-null type T of androidx.compose.ui.viewinterop.AndroidViewBindingKt.getBinding")
                function.invoke(binding as ViewBinder)
                return Unit
            }
            12 -> { return function.invoke(p0 as Long) }
            13 -> {
                function.invoke(ChannelViewState(VoteType.UP, p0 as UpdateType))
                return Unit
            }
            else -> {
                // Every kind not matched above, including 14 and negative values, sends a DOWN
                // vote.
                function.invoke(ChannelViewState(VoteType.DOWN, p0 as UpdateType))
                return Unit
            }
        }
    }
}
