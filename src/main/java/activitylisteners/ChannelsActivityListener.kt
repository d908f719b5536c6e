package activitylisteners

import android.content.Intent
import androidx.core.util.Consumer
import androidx.lifecycle.viewModelScope
import app.channels2.ChannelsNavigatorFragment2
import kotlinx.coroutines.launch

/**
 * The channels navigator's listener for the intents that reach the activity while the navigator
 * is shown: an intent naming a channel list ("filterKey", the navigator's argument) selects that
 * list's tab.
 */
class ChannelsActivityListener(
    private val fragment: ChannelsNavigatorFragment2,
    @Suppress("UNUSED_PARAMETER") kind: Int,
) : Consumer<Intent> {
    override fun accept(value: Intent) {
        val filterKey = value.getStringExtra("filterKey") ?: return
        val viewModel = fragment.navigatorViewModel
        viewModel.viewModelScope.launch { viewModel.updateTab(filterKey) }
    }
}
