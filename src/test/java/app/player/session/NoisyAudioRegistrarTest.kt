/*
 * Tests NoisyAudioRegistrar under Robolectric. The first test calls the receiver's onReceive by
 * hand to check the action filter and the cleanup after an unregister that fails. The second
 * registers through the real context and sends system broadcasts. Together they check three
 * things: only ACTION_AUDIO_BECOMING_NOISY reaches the listener, a second register does not double
 * deliveries, and unregister resets the receiver's flag and clears the listener.
 */
package app.player.session

import android.content.Intent
import android.media.AudioManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NoisyAudioRegistrarTest {
    @Test
    fun onlyTheNoisyBroadcastReachesTheListenerAndUnregisterSurvivesAnUnknownReceiver() {
        val context = RuntimeEnvironment.getApplication()
        val registrar = NoisyAudioRegistrar(context)
        var calls = 0
        registrar.listener = { calls++ }

        // A headset-plug intent carries a different action and must not be counted.
        registrar.receiver.onReceive(context, Intent(Intent.ACTION_HEADSET_PLUG))
        registrar.receiver.onReceive(context, Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        assertEquals(1, calls)

        // Marked registered but never registered with the context: unregistering fails and is logged.
        registrar.receiver.isRegistered = true
        registrar.unregister()
        assertFalse(registrar.receiver.isRegistered)
        assertNull(registrar.listener)
    }

    @Test
    fun aRegisteredListenerHearsTheSystemBroadcastOnce() {
        val context = RuntimeEnvironment.getApplication()
        val registrar = NoisyAudioRegistrar(context)
        var calls = 0

        registrar.register { calls++ }
        // Registering twice must still give one call per broadcast.
        registrar.register { calls++ }
        context.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        // Idling the main looper lets the broadcast reach the receiver before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        registrar.unregister()
        context.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, calls)
    }
}
