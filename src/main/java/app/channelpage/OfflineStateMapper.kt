/*
 * Function object that copies a FollowedState, passing whether the connectivity mode is OnlineMode
 * as the second copy argument. Both kind branches perform the same copy.
 */
package app.channelpage

import app.access.FollowedState
import app.connectivity2.ConnectivityMode
import app.connectivity2.OnlineMode

/**
 * Enables the follow state only while the connectivity [argument] is online.
 */
class OfflineStateMapper<out R, in F>(private val argument : ConnectivityMode, private val kind : Int)  : (F) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: F): R {
        return when(kind) {
            0-> FollowedState.copy(p1 as FollowedState, false, argument is OnlineMode, false, 5) as R
            else -> FollowedState.copy(p1 as FollowedState, false, argument is OnlineMode, false, 5) as R
        }
    }
}
