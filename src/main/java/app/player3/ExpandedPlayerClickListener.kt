/*
 * Handles clicks in the expanded player, with kind choosing the action: skipping, retrying
 * playback, following, collapsing, opening the premium screen, or showing the sleep timer picker.
 * Every action reads the fragment's playerViewModel at click time. Playback commands run as
 * coroutines in that view model's scope, so they outlive the click and end with the view model,
 * while follow, collapse and navigation calls run directly.
 */
package app.player3

import android.view.View
import android.widget.SimpleAdapter
import android.widget.ToggleButton
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.viewModelScope
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.connectivity2.NoInternetMode
import com.obrezo.app.dialogs.FragmentDialogClickListener
import com.obrezo.app.views.SmallFollowButton
import com.obrezo.app.ui.player.ExpandedPlayerFragment
import com.obrezo.jr.R
import kotlinx.coroutines.launch

class ExpandedPlayerClickListener(
    val fragment: ExpandedPlayerFragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val playerViewModel = fragment.playerViewModel
                playerViewModel.viewModelScope.launch { playerViewModel.skip() }
            }
            1 -> {
                val playerViewModel = fragment.playerViewModel
                playerViewModel.viewModelScope.launch { playerViewModel.skipBack() }
            }
            2 -> {
                val playerViewModel = fragment.playerViewModel
                playerViewModel.viewModelScope.launch { playerViewModel.skipBack() }
            }
            3 -> {
                val playerViewModel = fragment.playerViewModel
                val checked = (view as SmallFollowButton).isChecked
                // The current track info is preferred; if it is null, the show of a playing
                // episode is used, and with neither the click is ignored.
                val currentTrackInfo = playerViewModel.currentTrackInfo
                    ?: ((playerViewModel.playerContentUseCase.getCurrentInfo() as? ResolvedShowEpisodeContent)?.show
                        ?: return)
                playerViewModel.followShow(checked, currentTrackInfo)
            }
            4 -> {
                val playerViewModel = fragment.playerViewModel
                // ToggleButton flips its checked state before onClick runs, so this is the state
                // the user asked for.
                val checked = (view as ToggleButton).isChecked
                val buttonState = playerViewModel.trackAvailableLiveData.value
                // The follow is sent only when track availability is known and enabled and the
                // player is not in no-internet mode; otherwise the click changes only the button's
                // own checked state.
                if (buttonState != null && buttonState.enabled &&
                    playerViewModel.playerState.value !is NoInternetMode
                ) {
                    val resolvedContent = playerViewModel.playerContentUseCase.getCurrentInfo()
                    // Only a radio channel or a playlist can be followed here; any other content
                    // ends the click without sending anything.
                    val anyPlayable = when (resolvedContent) {
                        is ResolvedRadioContent -> resolvedContent.channel
                        is ResolvedPlaylistContent -> resolvedContent.playlist
                        else -> return
                    }
                    playerViewModel.sendFollowAction(checked, anyPlayable)
                }
            }
            5 -> {
                val playerViewModel = fragment.playerViewModel
                playerViewModel.viewModelScope.launch { playerViewModel.retryPlayback() }
            }
            6 -> fragment.playerViewModel.collapsePlayer()
            7 -> {
                val playerViewModel = fragment.playerViewModel
                // When offline, the click is ignored and the player stays expanded.
                if (playerViewModel.playerState.value !is NoInternetMode) {
                    playerViewModel.collapsePlayer()
                    // navController is optional; when it is null the player still collapses but no
                    // navigation happens.
                    playerViewModel.navigation.navController?.navigate(R.id.action_global_premium, null, null)
                }
            }
            8 -> {
                val playerViewModel = fragment.playerViewModel
                playerViewModel.viewModelScope.launch { playerViewModel.retryPlayback() }
            }
            else -> {
                val builder = AlertDialog.Builder(
                    fragment.requireActivity(),
                    R.style.SleepTimerDialogTheme
                )
                builder.setTitle(R.string.sleep_timer)
                // Durations become whole minutes in the order sleepTimer.values gives them, and
                // the rows keep that order, so a row's position matches its index in values.
                val durations = fragment.playerViewModel.sleepTimer.values
                val minuteValues = ArrayList<Long>(durations.size)
                for (duration in durations) {
                    minuteValues.add(duration.standardMinutes)
                }
                val items = ArrayList<Map<String, String>>(minuteValues.size)
                for (longValue in minuteValues) {
                    // A zero entry is shown as off; any other, e.g. 30, is formatted with the
                    // x_minutes string using 30.
                    val title = if (longValue == 0L) {
                        fragment.resources.getString(R.string.off)
                    } else {
                        fragment.resources.getString(R.string.x_minutes, longValue)
                    }
                    items.add(mapOf("Title" to title))
                }
                // Each row is a one-entry map whose Title value SimpleAdapter writes into the
                // R.id.title view of sleep_timer_item.
                val adapter = SimpleAdapter(
                    fragment.requireContext(),
                    items,
                    R.layout.sleep_timer_item,
                    arrayOf("Title"),
                    intArrayOf(R.id.title)
                )
                // The chosen row is handled by FragmentDialogClickListener with kind 5, and the
                // dialog can be dismissed without a choice.
                builder.setAdapter(adapter, FragmentDialogClickListener(fragment, 5))
                builder.setCancelable(true)
                builder.create().show()
            }
        }
    }
}
