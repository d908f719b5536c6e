package fragmentutil

import androidx.fragment.app.FragmentActivity
import app.navhost.NavigationRef
import injection.findAppComponent
import playback.PlaybackManager

/** The parallel-streaming dialog's navigation, from the activity that shows it. */
class ParallelStreamingNavigation(
    private val activity: FragmentActivity,
    navController: NavigationRef,
) {
    /** Leaves the stream to the other station: playback on this device stops. */
    fun navigateToParallelStationPlayback() {
        (activity.findAppComponent().playbackManagerProvider.get() as PlaybackManager).stopPlayback()
    }
}
