package com.obrezo;

import android.content.Intent;

import com.obrezo.fallback.AndroidBasedPlayer;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player of one Icecast stream, with the state and listeners its implementations share.
 */
public abstract class IcecastPlayer {
	public enum State { STOPPED, STOPPING, BUFFERING, PLAYING }

	public interface StreamURLProvider {
		/** The next stream to try, or null when none may be played. */
		String getNextURL();

		InputStream getFilteredStream(InputStream inputStream);
	}

	public interface PlayerListener {
		void playerAuthFailure();

		void playerStateChanged(State state);

		void playerMetadataChanged(String metadata);
	}

	private final List<PlayerListener> listeners = new CopyOnWriteArrayList<PlayerListener>();
	private volatile State state = State.STOPPED;

	/** The player for the app; the screens follow its state and track through the service's broadcasts. */
	public static IcecastPlayer createPlayer(final ObreZo app, StreamURLProvider streamURLProvider) {
		IcecastPlayer player = new AndroidBasedPlayer(app, streamURLProvider);
		player.addPlayerListener(new PlayerListener() {
			public void playerAuthFailure() {
			}

			public void playerStateChanged(State state) {
				app.sendBroadcast(new Intent("com.obrezo.ObreZoService.ACTION_PLAY_STATE_CHANGED").setPackage(app.getPackageName()));
			}

			public void playerMetadataChanged(String metadata) {
				app.sendBroadcast(new Intent("com.obrezo.ObreZoService.ACTION_TRACK_METADATA_CHANGED")
						.setPackage(app.getPackageName()).putExtra("track", metadata));
			}
		});
		return player;
	}

	public State getState() {
		return state;
	}

	protected void setState(State state) {
		if (this.state == state)
			return;
		this.state = state;
		for (PlayerListener listener : listeners)
			listener.playerStateChanged(state);
	}

	public void addPlayerListener(PlayerListener listener) {
		listeners.add(listener);
	}

	protected void notifyMetadataChanged(String metadata) {
		for (PlayerListener listener : listeners)
			listener.playerMetadataChanged(metadata);
	}

	protected void notifyAuthFailure() {
		for (PlayerListener listener : listeners)
			listener.playerAuthFailure();
	}

	public abstract void play();

	public abstract void stop();

	public abstract boolean isBuffering();

	/** Stops and returns once the player has let go of its stream. */
	public abstract void waitForStop();

	public abstract int getBitrateKbps();

	/** For example "mp3"; null when unknown. */
	public abstract String getStreamType();

	public abstract void setAudioDucking(boolean duckingActive);
}
