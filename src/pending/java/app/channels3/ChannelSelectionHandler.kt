/*
 * Passes one callback value to a coroutine launched in the view model's scope, choosing the job by
 * id. Id 0 handles a selected ChannelItem, id 1 a map, and any other id a Boolean toggle.
 */
package app.channels3

import androidx.lifecycle.viewModelScope

import app.channel.follow.ChannelItem
import app.channel.follow.ChannelsViewModel
import app.channel.follow.ChannelsViewModel2

import kotlinx.coroutines.launch

import jobs.ViewModelJob

import toggles.ToggleJob

class ChannelSelectionHandler(val viewModel: ChannelsViewModel, val id: Int) :
    Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (id) {
            0 -> {
                // Each branch casts its argument directly, so a value of the wrong type throws
                // ClassCastException before anything is launched.
                val channelItem = p0 as ChannelItem
                val owner = this.viewModel
                // Selection only works when the view model is a ChannelsViewModel2; for any other
                // view model, id 0 does nothing.
                val channelsViewModel: ChannelsViewModel2? = if (owner is ChannelsViewModel2) owner else null
                if (channelsViewModel != null) {
                    channelsViewModel.viewModelScope.launch(
                        block = ViewModelJob(channelsViewModel, channelItem, null, 23),
                    )
                }
                return
            }

            1 -> {
                val channelsToTracks = p0 as Map<*, *>
                val owner = this.viewModel
                owner.viewModelScope.launch(block = ViewModelJob(owner, channelsToTracks, null, 21))
                return
            }

            else -> {
                val booleanValue = p0 as Boolean
                val owner = this.viewModel
                owner.viewModelScope.launch(block = ToggleJob(owner, booleanValue, null, 2))
                return
            }
        }
    }
}
