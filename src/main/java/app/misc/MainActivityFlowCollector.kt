package app.misc

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obrezo.app.ui.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Flow collector for MainActivity.
 *
 * Collects the main view model's updates while the activity is at least started.
 */
class MainActivityFlowCollector(
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Collection is cancelled when the activity drops below STARTED and restarts on each
        // return to STARTED. This call suspends until the lifecycle is destroyed.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            activity.mainViewModel.premiumAccessUpdatesFlow.collect(PremiumAccessCollector(activity))
        }
    }
}
