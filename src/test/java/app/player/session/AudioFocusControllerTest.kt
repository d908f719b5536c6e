/*
 * Unit tests for AudioFocusController that run under Robolectric and call its focus-change
 * listener by hand instead of waiting on the system audio manager. One test checks which focus
 * changes set hasAudioFocus. The other checks that the callback given to requestFocus hears a loss
 * but hears nothing once abandonFocus has run.
 */
package app.player.session

import android.media.AudioManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AudioFocusControllerTest {
    @Test
    fun onlyAFullGainHoldsFocus() {
        val controller = AudioFocusController(RuntimeEnvironment.getApplication())
        // Calling this listener directly plays the part of the system reporting focus changes.
        val listener = controller.focusRequest.onAudioFocusChangeListener

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertTrue(controller.hasAudioFocus)
        // A transient gain clears hasAudioFocus even right after a full gain.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        assertFalse(controller.hasAudioFocus)
    }

    @Test
    fun theHolderHearsOfALossUntilItAbandonsFocus() {
        val controller = AudioFocusController(RuntimeEnvironment.getApplication())
        val heard = mutableListOf<Boolean>()

        assertTrue(controller.requestFocus { heard += it })
        controller.focusRequest.onAudioFocusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        controller.abandonFocus()
        controller.focusRequest.onAudioFocusChangeListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        // Only the loss reaches the callback, as false, and the later gain adds nothing.
        assertEquals(listOf(false), heard)
    }
}
