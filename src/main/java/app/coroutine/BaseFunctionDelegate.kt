/*
 * Turns each modal request from a flow into a navigation on the main view model's nav controller.
 * The playlist-end and parallel-streaming dialogs open on every request, while the notification
 * permission primer opens only when it is not already showing. Any case other than 25 ignores the
 * value.
 */
package app.coroutine

import android.os.Bundle
import app.common.AppNavigation
import app.main.MainViewModel
import app.notifications.NotificationPermissionRequest
import app.playback.monitor.ParallelStreamingModalRequest
import app.playback.monitor.PlaylistEndedModalRequest
import com.obrezo.jr.R
import kotlinx.coroutines.flow.FlowCollector
import modal.request.ChannelFilterEntity

/** Hands each value of a flow to the view model handler that [case] selects (25: the main screen's modal request). */
class BaseFunctionDelegate(private val vm: MainViewModel, private val case: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (case) {
            25 -> {
                // A null or any other type emitted under case 25 makes this cast throw.
                value as ChannelFilterEntity

                val modalHandler = vm.navigation as AppNavigation
                val navController = modalHandler.navController
                // Requests are dropped while no nav controller is attached.
                if (navController != null) {
                    when (value) {
                        is PlaylistEndedModalRequest ->
                            navController.navigate(R.id.action_global_playlistEndDialog, null, null)

                        is ParallelStreamingModalRequest -> {
                            val networkName = value.networkName
                            val bundle = Bundle()
                            // The network name travels under the key "networkName"; a null name is
                            // stored as null.
                            bundle.putString("networkName", networkName)
                            navController.navigate(R.id.action_global_parallelStreamingDetectedDialog, bundle, null)
                        }

                        is NotificationPermissionRequest -> {
                            val entry = navController.currentBackStackEntry
                            // Keeps a second primer from stacking. It navigates when there is no
                            // back stack entry or the current destination is another screen, so a
                            // repeated request while the primer is on top is dropped.
                            if (entry == null || entry.destination.id != R.id.notificationPermissionPrimerDialog) {
                                navController.navigate(R.id.action_global_notificationPermissionPrimerDialog, null, null)
                            }
                        }

                        else -> TODO("Modal request handling for " + value.name)
                    }
                }
            }
        }
    }
}
