/*
 * Registers a broadcast receiver for the audio-becoming-noisy intent while a listener is attached,
 * and removes it on unregister. The receiver's isRegistered flag guards both paths, so a repeated
 * register only replaces the listener and a repeated unregister only clears it.
 */
package app.player.session

import android.content.Context
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import app.audio.BecomingNoisyListener

class NoisyAudioRegistrar(val context: Context) : NoisyAudioCallbacks {

  val receiver = NoisyAudioReceiver(this)
  var listener: BecomingNoisyListener? = null

  override fun register(listener: BecomingNoisyListener) {
    this.listener = listener
    if (!receiver.isRegistered) {
      ContextCompat.registerReceiver(context, receiver, BECOMING_NOISY_FILTER, ContextCompat.RECEIVER_NOT_EXPORTED)
      receiver.isRegistered = true
    }
  }

  override fun unregister() {
    // Only unregister if the receiver is currently registered.
    if (receiver.isRegistered) {
      try {
        context.unregisterReceiver(receiver)
      } catch (e: IllegalArgumentException) {
        receiver.logger.warning("Receiver not registered, unregister fails. $e")
      }
      // This is cleared even when unregisterReceiver threw, so a later register call registers the
      // receiver again.
      receiver.isRegistered = false
    }
    listener = null
  }

  companion object {
    @JvmField
    val BECOMING_NOISY_FILTER = IntentFilter("android.media.AUDIO_BECOMING_NOISY")
  }
}
