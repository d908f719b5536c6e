/*
 * Suspending function object that sends connectivity notifications to an
 * AppConnectivityModeManager from one of two sources chosen by switch: the monitor's state flow,
 * or offline eligibility derived from the user context flow. The call suspends for as long as the
 * chosen flow is collected.
 */
package app.connectivity2

import app.connectivity.InternetConnectivityMonitorImpl
import app.eligibility.isOfflineEligible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ConfigObserver(private val switch: Int, private val receiver: AppConnectivityModeManager) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // 0 forwards every monitor state. Any other value forwards the user's offline eligibility.
        when (switch) {
            0 -> {
                (receiver.internetConnectivityMonitor as InternetConnectivityMonitorImpl).state
                    .collect(receiver::disptachConnectivityEventNotification)
            }
            else -> {
                receiver.userContextManager.userContextFlow
                    .map { it.isOfflineEligible() }
                    .distinctUntilChanged()
                    .collect {
                        receiver.disptachConnectivityEventNotification(it)
                    }
            }

        }

    }
}
