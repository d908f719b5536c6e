package cast

import analytics.CleverTapLogger
import android.content.Context
import app.connectivity2.AppConnectivityModeManager
import app.user.UserContextManager
import playback.PlaybackManager

/**
 * The player that would mirror playback to a Cast device. Cast is not served, so no Cast session
 * ever starts and this player stays idle; the graph builds it among the playback components.
 */
class CastRemotePlayer(
    val context: Context,
    val playbackManager: PlaybackManager,
    val playbackListener: PlaybackManager,
    val userContextManager: UserContextManager,
    val connectivityModeManager: AppConnectivityModeManager,
    val pushAnalytics: CleverTapLogger,
)
