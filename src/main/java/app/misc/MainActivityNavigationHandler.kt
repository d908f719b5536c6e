package app.misc

import androidx.lifecycle.viewModelScope
import app.channeldetail.ChannelDetailArgs
import app.main.ChannelTuneInTask
import app.navigation.ActivityNavigator
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Navigation handler for MainActivity.
 *
 * This handles:
 * - Play path navigation from deep links (channel detail), index 0
 * - Settings navigation, any other index
 */
class MainActivityNavigationHandler(
    private val activity: MainActivity,
    private val navigator: ActivityNavigator,
    private val index: Int
) : (MatchResult) -> Unit {

    /**
     * Index 0 needs the match to have a first capture group, because groupValues[1] throws
     * otherwise. Every other index ignores the match.
     */
    override fun invoke(matchResult: MatchResult) {
        when (index) {
            0 -> {
                activity.logger.log("play path handler")
                val playPath = matchResult.groupValues[1]

                // Navigate to channel detail
                navigator.navController.navigate(
                    R.id.channelDetailFragment,
                    ChannelDetailArgs(
                        -1L,
                        matchResult.groupValues[1]
                    ).toBundle(),
                    null
                )
                // Launched in the view model's scope, so the work outlives activity recreation and
                // is cancelled when the view model is cleared.
                val viewModel = activity.mainViewModel
                viewModel.viewModelScope.launch(
                    block = ChannelTuneInTask(viewModel, playPath, null, 23) as suspend CoroutineScope.() -> Unit
                )
            }
            else -> {
                // Fails if the app features have not been initialised yet
                activity.appFeatures
                // Reached only when the appFeatures read above did not throw.
                navigator.navController.navigate(R.id.action_global_settings, null, null)
            }
        }
    }
}
