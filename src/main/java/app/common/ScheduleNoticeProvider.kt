package app.common

import app.connectivity2.AppConnectivityModeManager
import app.model2.ScheduledEventNotifier

/**
 * TaggedPair's kind-21 role (the scheduled event notifier and the connectivity mode manager), which
 * R8 merged into the TaggedPair bag (it waits): the player controls' show-starting use case.
 */
class ScheduleNoticeProvider(
    val scheduledEventNotifier: ScheduledEventNotifier,
    val connectivityModeManager: AppConnectivityModeManager,
)
