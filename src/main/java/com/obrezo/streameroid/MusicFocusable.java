package com.obrezo.streameroid;

/**
 * Told when the app gains or loses the audio focus.
 */
public interface MusicFocusable {
	void focusGained();

	void focusLost(boolean isTransient, boolean canDuck);
}
