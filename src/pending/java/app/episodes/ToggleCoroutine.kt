/*
 * Suspend extensions that switch a feature on or off for several view models and a playback
 * object. Most only pass the flag to a use case. setChannelFollowed adds or removes the track
 * listener and re-emits the channel cells. togglePlayback may move progress to the range end and
 * load a cropped image.
 */
package app.episodes

import app.channel.follow.ChannelsViewModel
import app.player4.PlayerViewModel
import app.playback.PlayableContentPlayback
import app.playback.PlaybackHandleState
import app.playback.clip.Generator
import app.playback.content.MaskedContent
import app.playback.crop
import app.playback.time.PlaybackCurrentTime
import app.settings.MyAccountViewModel
import viewmodel.SessionViewModel
import kotlinx.coroutines.delay

suspend fun EpisodesViewModel.setFollowed(followed: Boolean) {
    followedStateUseCase.y(show, followed)
}

suspend fun SessionViewModel.toggleOfflineMode(enabled: Boolean) {
    toggleOfflineModeUseCase.setLoadingMode(enabled)
}

suspend fun ChannelsViewModel.setChannelFollowed(enabled: Boolean) {
    val listener = trackListener
    showNowPlayingInfo = enabled

    if (enabled) {
        val manager = channelCurrentTrackManager
        // The listener set is copied, changed and reassigned instead of being mutated in place.
        // Adding a listener that is already present leaves the set unchanged.
        val listeners = manager.listeners.toMutableSet()
        listeners.add(listener)
        manager.listeners = listeners
        manager.refresh()
    } else {
        val manager = channelCurrentTrackManager
        val listeners = manager.listeners.toMutableSet()
        listeners.remove(listener)
        manager.listeners = listeners
        // Stop tracking once nobody listens anymore
        if (listeners.isEmpty()) {
            manager.repository.updates.removeObserver(manager.observer)
            manager.job?.cancel()
            manager.job = null
        }
    }

    // Cells are re-emitted in both branches, whether or not tracking stopped.
    emitChannelCells()
}

suspend fun PlayerViewModel.toggleOfflineContent(enabled: Boolean) {
    val delay = PlayerViewModel.CLOSE_DELAY_UPON_DISABLING
    toggleContentForOfflineListeningUseCase.toggle(syncableContentId, enabled)
    // When disabling, the player is closed after the delay, once offline content is toggled.
    if (!enabled) {
        // The call resolves to the coroutine delay function, and only the millis of the local
        // value is passed to it.
        delay(delay.millis)
        closePlayer()
    }
}

suspend fun PlayableContentPlayback.togglePlayback(enabled: Boolean) {
    val currentProgress = progress
    // cropped is null when the range is unset or the content is masked, so in those cases neither
    // the progress jump nor the image load happens.
    val cropped = if (currentProgress.range.isUnset || content is MaskedContent) null
    else currentProgress.crop.also {
        if (enabled) {
            val time = currentProgress.range.end
            // Both current-time fields are set to the range end, which puts playback at the end of
            // the range.
            onProgressChange(
                PlayableContentPlayback.updatePlayback(currentProgress.text, PlaybackCurrentTime(time, time))
            )
            setHandleState(PlaybackHandleState.None)
        }
    }

    cropped?.let {
        // The load is skipped when there is no image owner.
        imageOwner?.load(Generator.map(it))
    }
}

suspend fun MyAccountViewModel.toggleOfflineModeAccount(offlineModeEnabled: Boolean) {
    toggleOfflineModeUseCase.setLoadingMode(offlineModeEnabled)
}
