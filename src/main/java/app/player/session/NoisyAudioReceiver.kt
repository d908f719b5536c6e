/*
 * Reacts to the system's audio-becoming-noisy broadcast by invoking the host's listener callback;
 * other intents are ignored.
 */
package app.player.session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import app.log.TaggedLogger
import app.player.session.NoisyAudioRegistrar as PlaybackHost

class NoisyAudioReceiver(
    val playbackHost: PlaybackHost,
) : BroadcastReceiver() {

    val logger = TaggedLogger("BroadcastReceiverWithState")
    var isRegistered = false

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
            // When the host has no listener set, the broadcast is dropped without action.
            val focusController = playbackHost.listener ?: return
            focusController()
        }
    }
}
