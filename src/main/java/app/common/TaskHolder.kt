package app.common

import app.connectivity2.AppConnectivityModeManager
import app.offline.cleanup.OfflineContentManager

/** The connectivity mode and the offline content, as the activity component's createPlaylistRepository hands them to a screen. */
class TaskHolder(val connectivityModeManager: AppConnectivityModeManager, val offlineContentManager: OfflineContentManager)
