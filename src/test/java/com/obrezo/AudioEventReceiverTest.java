/*
 * Checks that AudioEventReceiver turns media-button presses and the audio-becoming-noisy broadcast
 * into intents that start ObreZoService with an action. It also checks that key releases and
 * unknown keys start nothing.
 */
package com.obrezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioEventReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioEventReceiver receiver = new AudioEventReceiver();

	private Intent key(int action, int code) {
		return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
	}

	@Test
	public void mediaKeysAndNoisyAudioBecomeServiceCommands() {
		receiver.onReceive(app, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		// getNextStartedService takes the oldest started intent off Robolectric's queue, so each
		// check sees only what the preceding onReceive started.
		Intent next = shadowOf(app).getNextStartedService();
		assertEquals(ObreZoService.class.getName(), next.getComponent().getClassName());
		assertEquals("com.obrezo.ObreZoService.ACTION_NEXT_CHANNEL", next.getAction());

		// The headset button maps to toggling playback.
		receiver.onReceive(app, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		assertEquals("com.obrezo.ObreZoService.ACTION_TOGGLE_PLAYBACK", shadowOf(app).getNextStartedService().getAction());

		receiver.onReceive(app, new Intent("android.media.AUDIO_BECOMING_NOISY"));
		assertEquals("com.obrezo.ObreZoService.ACTION_PAUSE", shadowOf(app).getNextStartedService().getAction());

		// the key's release and keys it does not know start nothing
		receiver.onReceive(app, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
		receiver.onReceive(app, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		// This is null because every earlier intent was already taken and neither of the last two
		// broadcasts started one.
		assertNull(shadowOf(app).getNextStartedService());
	}
}
