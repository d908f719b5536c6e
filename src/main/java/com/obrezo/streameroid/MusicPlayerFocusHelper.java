/*
 * Asks the AudioManager for lasting music focus and registers itself as the listener, so later
 * focus changes arrive in onAudioFocusChange. There they are turned into focusGained or focusLost
 * calls on the MusicFocusable given at construction.
 */
package com.obrezo.streameroid;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and gives up the music audio focus, passing focus changes on to a MusicFocusable.
 */
public class MusicPlayerFocusHelper implements AudioManager.OnAudioFocusChangeListener {
	private final AudioManager audioManager;
	private final MusicFocusable focusable;

	public MusicPlayerFocusHelper(Context context, MusicFocusable focusable) {
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		this.focusable = focusable;
	}

	public boolean requestMusicFocus() {
		// Returns true only when focus is granted at once; any other result returns false.
		return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
				== AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	public boolean abandonMusicFocus() {
		return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// A loss maps to (false, false), a transient loss to (true, false) and a duckable loss to
		// (true, true); any other value is ignored.
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			focusable.focusGained();
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			focusable.focusLost(false, false);
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			focusable.focusLost(true, false);
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			focusable.focusLost(true, true);
			break;
		}
	}
}
