/*
 * Computes the media session's allowed actions from playback, connectivity and external control
 * state, then publishes the playback state. MediaSessionMixin.updatePlaybackState launches it with
 * a fresh builder that already holds the state. It adds the actions, marks the mixin started, sets
 * the state on the session from the main dispatcher, and then runs the mixin's update callback.
 */
package app.mediasession

import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.channels.ChannelSearchUseCase
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.artwork.PlaybackState
import com.obrezo.jr.R
import app.bridge2.ConnectivityModeHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.connectivity2.NoInternetMode
import app.channels.CacheAvailabilityChecker
import app.mediacontrol.ExternalMediaControlStateUseCase as ExternalControlState
import mediasession.MediaSessionDelegate
import playback.ExternalMediaMode
import playback.PlaybackManager

/** Action bit of the "dismiss" custom action; its id string is the same number. */
private const val ACTION_DISMISS = 0x800000L

/** Encapsulate all of the PlaybackState business logic. */
class PlaybackStateUpdater(
    private val deps: MediaSessionMixinFactory,
    private val mixin: MediaSessionDelegate,
    private val stateBuilder: PlaybackStateCompat.Builder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Any state other than IDLE counts as playing, so PREPARING also offers pause.
        val isPlaying = (deps.playbackInfoProducer as PlaybackManager).playbackState.value != PlaybackState.IDLE
        val isOffline = (deps.onUserConnectivityModeUpdateUseCase as ConnectivityModeHolder).currentMode() is
            NoInternetMode

        // Base action: pause while playing, nothing when idle and offline, otherwise play.
        var actions = when {
            isPlaying -> PlaybackStateCompat.ACTION_PAUSE
            isOffline -> 0L
            else -> PlaybackStateCompat.ACTION_PLAY
        }

        val mode = (deps.onExternalMediaControlStateUpdateUseCase as ExternalControlState)
            .controlRepository.state.value as ExternalMediaMode?
        when (mode) {
            null -> Unit

            ExternalMediaMode.STANDARD -> {
                // Skip-to-next is offered only while playing radio or playlist content. For
                // example, a playing radio stream gets PAUSE and SKIP_TO_NEXT, while a show
                // episode gets PAUSE alone.
                if ((actions and PlaybackStateCompat.ACTION_PAUSE) == PlaybackStateCompat.ACTION_PAUSE) {
                    when ((deps.playerContentUseCase as CacheAvailabilityChecker).getCurrentInfo()) {
                        is ResolvedRadioContent, is ResolvedPlaylistContent -> {
                            actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        }
                        is ResolvedShowEpisodeContent, null -> Unit
                    }
                }
            }

            ExternalMediaMode.LEGACY -> {
                // Below Android 13 the surfing buttons are considered only when play is not
                // offered, that is, while playing or offline. From Android 13 on they are always
                // considered.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
                    (actions and PlaybackStateCompat.ACTION_PLAY) != PlaybackStateCompat.ACTION_PLAY
                ) {
                    // The state is published only after this call returns.
                    val showSurfingButtons =
                        (deps.shouldShowChannelSurfingButtonsUseCase as ChannelSearchUseCase).awaitUserInput()
                    if (showSurfingButtons) {
                        actions = actions or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                    }
                }
            }
        }

        var allowedActions = PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
            PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH or actions
        // Dismiss is offered whenever nothing is playing. Below Android 13 it is an action bit;
        // from Android 13 on it is a custom action with a label and an icon.
        if ((allowedActions and PlaybackStateCompat.ACTION_PLAY) == PlaybackStateCompat.ACTION_PLAY || isOffline) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                allowedActions = actions or ACTION_DISMISS or PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH or
                    PlaybackStateCompat.ACTION_PREPARE_FROM_SEARCH
            } else {
                val dismiss = mixin.context.getString(R.string.dismiss)
                // The mixin creates a new builder for each rebuild, so this custom action does not
                // pile up.
                stateBuilder.addCustomAction(
                    PlaybackStateCompat.CustomAction.Builder(
                        "8388608",
                        dismiss,
                        R.drawable.notif_close
                    ).build()
                )
            }
        }

        stateBuilder.setActions(allowedActions)
        // Once started is set, later non-forced updates reuse this builder instead of launching a
        // new updater.
        mixin.started = true
        // withContext returns to the caller's dispatcher afterwards, so the callback runs there.
        withContext(Dispatchers.Main) {
            (mixin.mediaSession as MediaSessionCompat?)?.setPlaybackState(stateBuilder.build())
        }
        (mixin.onMediaSessionUpdated as () -> Unit).invoke()
    }
}
